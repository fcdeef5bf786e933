/*
 * Orders users by first name and last name joined with a space, ignoring case.
 */
package app.parsers

import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration.User

class UserNameComparator : Comparator<User> {
    override fun compare(user1: User, user2: User): Int {
        val user1Name: String = user1.firstName + " " + user1.lastName
        val user2Name: String = user2.firstName + " " + user2.lastName
        // The first name decides first, so "ann Lee" comes before "Bob Adams".
        return user1Name.compareTo(user2Name, ignoreCase = true)
    }
}
