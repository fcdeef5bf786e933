/*
 * Shows one contact chosen through the launching intent's data URI. It reads the contact's id and
 * name from that URI, queries the phone and email tables for rows with that id, removes
 * duplicates, and lists phones followed by emails in a ListView. The header image is the contact's
 * stored photo made circular; when there is none, it is a circle in a random translucent color
 * with the name's first letter in white. The back arrow view and the system back both go through
 * onBackPressed, which ends the screen through finishWithResult with no contact extra.
 */
package com.pridalia.dps.mobile.sdk.activity

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.provider.ContactsContract
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.media.a_2

import adapter.ContactDetailAdapter
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.pridalia.dps.mobile.sdk.R
import listener.ContactClickListener

import java.io.IOException
import java.security.SecureRandom
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.Random

class ContactDetailActivity : AppCompatActivity() {

    /**
     * Set once in onCreate, and only when the intent carries data and the first query returns a
     * row; because it is lateinit, reading it before then throws.
     */
    lateinit var contactAdapter: ContactDetailAdapter

    companion object {
        /**
         * Result code sent on back; 0 is the same value as Activity.RESULT_CANCELED.
         */
        const val NO_RESULT = 0x00
    }

    /**
     * Passes an empty contact string, so finishWithResult attaches no extra to the result intent.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishWithResult(NO_RESULT, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_detail)
        val backpress = findViewById<TextView>(R.id.back_press)
        backpress.setOnClickListener {
            this.onBackPressed()
        }

        // Without a data URI only the layout and the back handler are set up; no name, image or
        // list is filled.
        if (intent.data != null) {
            val uriContact = intent.data
            var name: String? = null

            val contentResolver: ContentResolver = contentResolver
            // The projection holds a single column named by a_2.w0, and that column's value serves
            // as the contact id for every later query.
            val cursor: Cursor? =
                contentResolver.query(uriContact!!, arrayOf(a_2.w0(3, "")), null, null, null)
            // Everything below, including the adapter assignment, runs only when this cursor has
            // at least one row.
            if (cursor!!.moveToFirst()) {
                val contactId: String =
                    cursor.getString(cursor.getColumnIndex(a_2.w0(56, "")))


                // A second query on the same URI with a null projection, so all columns are
                // available for the name lookup.
                val nameCursor =
                    applicationContext.contentResolver.query(uriContact, null, null, null, null)
                name = if (nameCursor!!.moveToFirst()) {
                    nameCursor.getString(nameCursor.getColumnIndex(a_2.w0(-86, "")))
                } else {
                    null
                }
                nameCursor.close()
                // Asserts that a name was found; the initial letter, the name label and the click
                // listener below all use it.
                name!!


// Phone
                val iPhone: MutableList<String> = ArrayList()

                // Used only to drop repeated numbers from iPhone.
                val iPhone2: MutableSet<String> = HashSet()

                // The selection string from a_2.w0 takes contactId as its single argument, which
                // limits rows to this contact.
                var phones =
                    applicationContext.contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        a_2.w0(-96, ""), arrayOf(contactId),
                        null
                    )
                while (phones!!.moveToNext()) {
                    iPhone.add(phones.getString(phones.getColumnIndex(a_2.w0(33, ""))) + "")
                }
                phones.close()


// Remove Duplicates
                iPhone2.addAll(iPhone)
                // Copying through the HashSet keeps one copy of each exact string but not the
                // query's order; the same number written in different formats stays as separate
                // entries.
                iPhone.clear()
                iPhone.addAll(iPhone2)



//Email
                var iEmail: MutableList<String> = ArrayList()

                var iEmail2: MutableSet<String> = HashSet()

                var emails =
                    applicationContext.contentResolver.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        a_2.w0(3, ""),
                        arrayOf(contactId),
                        null
                    )
                while (emails!!.moveToNext()) {
                    iEmail.add(
                        emails.getString(
                            emails.getColumnIndex(
                                a_2.w0(6, "")
                            )
                        ).lowercase(
                            Locale.ROOT
                        )
                    )
                }
                emails.close()

// Remove Duplicates
                iEmail2.addAll(iEmail)
                iEmail.clear()
                iEmail.addAll(iEmail2)
                // Stays null when there is no photo stream or reading it throws IOException, and
                // that selects the letter avatar below.
                var bitmap: Bitmap? = null
                try {
                    val inputStream =
                        ContactsContract.Contacts.openContactPhotoInputStream(
                            applicationContext.contentResolver,
                            ContentUris.withAppendedId(
                                ContactsContract.Contacts.CONTENT_URI,
                                contactId.toLong()
                            )
                        )

                    // openContactPhotoInputStream returns null when the contact has no photo.
                    bitmap = if (inputStream != null) BitmapFactory.decodeStream(inputStream)!! else null
                } catch (e: IOException) {
                    e.printStackTrace()
                    bitmap = null
                }
                if(bitmap != null){
                    findViewById<ImageView>(R.id.cv_contact_profile)
                        .setImageDrawable(RoundedBitmapDrawableFactory.create(resources, bitmap).apply { isCircular = true })
                }else{
                    val image  =  findViewById<ImageView>(R.id.cv_contact_profile)

                    // generate random color
                    val letter =name.substring(0,1)
                    // A new color is picked each time the screen is created, so the avatar color
                    // differs between visits.
                    val random: Random = SecureRandom()
                    val r = random.nextInt(256)
                    val g = random.nextInt(256)
                    val b= random.nextInt(256)


                    // An alpha of 100 out of 255 makes the circle partly transparent.
                    val color = Color.argb(100,r,g,b)
                    val displayMetrics = Resources.getSystem().displayMetrics



                    // Converts 70 dp to pixels with the system display density: at 480 dpi, 70 ×
                    // 480 / 160 = 210 px, so the bitmap is 210 × 210.
                    val scaledSize: Float = 70  *
                            (displayMetrics.densityDpi / 160f)
                    val bitmap_size: Int = scaledSize.toInt()
                    // initialize a bitmap for given size
                    val bitmap1: Bitmap = Bitmap.createBitmap(
                        bitmap_size,
                        bitmap_size,
                        Bitmap.Config.ARGB_8888
                    )

                    val canvas = Canvas(bitmap1)
                    // Clears the new bitmap to fully transparent so that only the circle shows.
                    canvas.drawARGB(0, 0, 0, 0)
                    val paint = Paint()
                    paint.setAntiAlias(true);
                    paint.setColor(color);
                    // Half the side length is the center x, the center y and the radius, so the
                    // circle fills the square: 105 for a 210 px bitmap.
                    val xy: Float = scaledSize / 2
                    canvas.drawCircle(xy, xy, xy, paint)

                    if (letter.isNotEmpty()) {

                        val text = Paint()
                        text.setColor(Color.WHITE)
                        text.setAntiAlias(true)
                        // The text size equals the full bitmap side, for example 210 px.
                        text.setTextSize(2*xy)


                        val bounds = Rect()
                        text.getTextBounds(letter, 0, letter.length, bounds)

                        // Offsetting by the exact center of the glyph bounds puts the letter's
                        // visible center on the circle's center rather than at its baseline
                        // origin.
                        canvas.drawText(
                            letter,
                            xy - bounds.exactCenterX(),
                            xy - bounds.exactCenterY(),
                            text
                        )
                    }



                    image.setImageDrawable(RoundedBitmapDrawableFactory.create(resources, bitmap1).apply { isCircular = true })


               }

                findViewById<TextView>( R.id.tv_contact_name).text = name
                // Phones come first, then emails, joined into one list of strings for the adapter.
                val contactView: MutableList<String> = ArrayList()
                contactView.addAll(iPhone)

                contactView.addAll(iEmail)
                 contactAdapter = ContactDetailAdapter((this)  , contactView
                      , ContactClickListener(name, this)
                 )



                findViewById<ListView>(R.id.rcv_contact_details)
                    .apply {

                        adapter = contactAdapter


                  }





            }
            // Closed after all the detail queries; the name, phone and email cursors are each
            // closed right after they are read.
            cursor!!.close()

        }


    }

    /**
     * Ends the screen with the given result code; the contact string is attached as an extra,
     * keyed by a_2.w0, only when it is non-empty.
     */
    fun  finishWithResult(resultCode: Int, contact: String) {
        val data = Intent()
        if (contact.isNotEmpty()) {
            data?.putExtra(a_2.w0(6, ""), contact)
        }

        setResult(resultCode , data)
        finish()
    }
}
