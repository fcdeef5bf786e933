/*
 * Lists the actions, each mapped to the string name it carries.
 */
package com.banking.bankinglibrary.meltatec

enum class MeltaTecAction(val actionName: String) {
    INIT("init"),
    GET_SCORE("getScore"),
    UPDATE("update"),
}
