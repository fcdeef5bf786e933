/*
 * Decides whether the back of a check carries an endorsement that resembles one of the caller's
 * phrases. It sends the right part of the image to the Google Vision API text detection endpoint
 * and scores the returned words. checkEndorsement drives everything: it crops and rotates the
 * bitmap, posts it as base64 JSON, then passes the response to extractErrorMessage and to
 * parseTextBlocks, which calls readTextBlock for each annotation. The resulting word blocks are
 * pruned of preprinted check wording by repeated removeMatchedPhrase calls, outlined on the
 * rotated bitmap, and compared word by word against each phrase using the native
 * levenshteinDistance. The best phrase score, from 0 to 100, is compared with the caller's
 * threshold to give the result enum.
 */
package com.alvetec.viplibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Base64;
import android.util.JsonReader;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Holds only static members and nested types, so no state is kept between calls.
 */
public class RearEndorsementTest {
    private final static String TAG = "VIPLibrary";

    /**
     * Implemented in native code, so the library that provides it must be loaded before any
     * comparison here runs. Its result is treated as a character distance: removeMatchedPhrase
     * accepts 1 or less, and checkEndorsement sums it as a cost.
     */
    private static native int levenshteinDistance(String s1, String s2);

    /**
     * Outcome of checkEndorsement. NOT_TESTED means the inputs were missing, while FAILED covers
     * both a low score and any request or parse error.
     */
    public enum IURearEndorsement {
        VIP_ENDORSEMENT_TEST_NOT_TESTED(0),
        VIP_ENDORSEMENT_TEST_FAILED(1),
        VIP_ENDORSEMENT_TEST_PASSED(2);

        private final int value;

        private IURearEndorsement(int value) {
            this.value = value;
        }

        /**
         * Numeric code 0, 1 or 2 for callers that need a plain int rather than the enum.
         */
        public int getValue() { return value; }
    }

    /**
     * One detected word or text run: its printable description and its polygon corners, in pixels
     * of the rotated crop that was sent for recognition.
     */
    public final static class TextBlock {
        public String description = null;
        /**
         * Filled by readTextBlock; every block it returns has at least two corners with different
         * y values.
         */
        public final ArrayList<Point> vertices = new ArrayList<Point>();
    }

    /**
     * Per-word result for one phrase during scoring.
     */
    public final static class WordMatch {

        public final String text;
        public int distance;

        public WordMatch(String s) {
            text = s;
            // Starting at the word length marks the worst case, as if every character had to
            // change; scoring lowers it only when some block is closer.
            distance = s.length();
        }
    }

    /**
     * Returns the message member of a top-level error object, or null. Only the first member of
     * the response object is examined: any other first name has its value skipped, so a successful
     * Vision response yields null. Reader exceptions are caught and printed rather than thrown, so
     * the caller sees null whenever parsing fails before a message is read.
     */
    public static String extractErrorMessage(String jsonStr) throws IOException {
        // example response
        // {
        //   "error": {
        //     "code": 400,
        //     "message": "API key not valid. Please pass a valid API key.",
        //     "status": "INVALID_ARGUMENT"
        //   }
        // }

        String errorMsg = null;
        JsonReader jsonReader = new JsonReader(new StringReader(jsonStr));
        try {
            jsonReader.beginObject();
            if (jsonReader.nextName().equals("error")) {
                while (jsonReader.hasNext()) {
                    if (jsonReader.nextName().equals("message"))
                        errorMsg = jsonReader.nextString();
                    else
                        jsonReader.skipValue();
                }
                jsonReader.endObject();
            } else
                jsonReader.skipValue();
            jsonReader.endObject();
        } catch (Exception ex) {
            String.format("readJsonError %s", ex.getMessage());
            ex.printStackTrace();
        } finally {
            jsonReader.close();
        }
        return errorMsg;
    }

    /**
     * Reads the members of one textAnnotations entry; the caller must already have consumed its
     * opening brace and will consume the closing one. Returns null when there is no description or
     * when the polygon is 14 pixels tall or less.
     */
    public static TextBlock readTextBlock(JsonReader jsonReader) throws IOException {
        // example response
        // {
        //   "responses": [
        //     {
        //       "textAnnotations": [
        //         {
        //           "locale": "en",
        //           "description": "CHECK HERE . AFTER MOBILE OR REMOTE\nDEPOSIT -\nPLEASE ENDORSE ABOVE THIS LINE",
        //           "boundingPoly": {
        //             "vertices": [
        //               {
        //                 "x": 1161,
        //                 "y": 97
        //               },
        //               {
        //                 "x": 1518,
        //                 "y": 88
        //               },
        //               {
        //                 "x": 1518,
        //                 "y": 134
        //               },
        //               {
        //                 "x": 1161,
        //                 "y": 143
        //               }
        //             ]
        //           }
        //         },

        TextBlock block = new TextBlock();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            // The locale value must still be consumed so the reader stays aligned, but it is not
            // kept.
            if (name.equals("locale")) {
                jsonReader.nextString();
            } else if (name.equals("description")) {
                block.description = jsonReader.nextString();
            } else if (name.equals("boundingPoly")) {
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    if (jsonReader.nextName().equals("vertices")) {
                        jsonReader.beginArray();
                        while (jsonReader.hasNext()) {
                            Point vertex = new Point();
                            jsonReader.beginObject();
                            while (jsonReader.hasNext()) {
                                name = jsonReader.nextName();
                                if (name.equals("x"))
                                    vertex.x = jsonReader.nextInt();
                                else if (name.equals("y"))
                                    vertex.y = jsonReader.nextInt();
                                else
                                    jsonReader.skipValue();
                            }
                            // Point starts at 0,0, so a vertex whose x or y member is absent keeps
                            // 0 there; any vertex with a zero coordinate is left out of the
                            // polygon.
                            if (vertex.x != 0 && vertex.y != 0)
                                block.vertices.add(vertex);
                            jsonReader.endObject();
                        }
                        jsonReader.endArray();
                    } else
                        jsonReader.skipValue();
                }
                jsonReader.endObject();
            } else
                jsonReader.skipValue();
        }
        if (block.description != null) {
            // filter out non-printable characters
            block.description = block.description.replaceAll("[^\\p{Print}]", "");

            // With no vertices, top stays Integer.MAX_VALUE and bottom stays Integer.MIN_VALUE.
            // bottom - top then overflows to 1, which still fails the height test, so blocks
            // without vertices are dropped.
            int top = Integer.MAX_VALUE;
            int bottom = Integer.MIN_VALUE;
            for (Point p: block.vertices) {
                if (p.y < top)
                    top = p.y;
                if (p.y > bottom)
                    bottom = p.y;
            }
            // Height filter: the example above spans y 88 to 143, which is 55 pixels, so it is
            // kept. A block whose corners lie within 14 pixels vertically is discarded, so every
            // returned block has at least two vertices.
            if (bottom - top > 14)
                return block;
        }
        return null;
    }

    /**
     * Collects the accepted blocks from every textAnnotations array in the responses list, in the
     * service's order; the raw list holds only TextBlock. Reader exceptions are caught and
     * printed, and the blocks gathered before the failure are returned, possibly none.
     */
    public static ArrayList parseTextBlocks(String jsonStr) throws IOException {
        ArrayList blocks = new ArrayList();
        JsonReader jsonReader = new JsonReader(new StringReader(jsonStr));
        try {
            jsonReader.beginObject();
            if (jsonReader.nextName().equals("responses")) {
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        if (jsonReader.nextName().equals("textAnnotations")) {
                            jsonReader.beginArray();
                            while (jsonReader.hasNext()) {
                                // readTextBlock works inside this object, so the brace pair is
                                // handled here, including for annotations it rejects.
                                jsonReader.beginObject();
                                TextBlock block = readTextBlock(jsonReader);
                                if (block != null)
                                    blocks.add(block);
                                jsonReader.endObject();
                            }
                            jsonReader.endArray();
                        } else
                            jsonReader.skipValue();
                    }
                    jsonReader.endObject();
                }
                jsonReader.endArray();
            }
            jsonReader.endObject();
        } catch (Exception ex) {
            String.format("readJsonString %s", ex.getMessage());
            ex.printStackTrace();
        } finally {
            jsonReader.close();
        }
        return blocks;
    }

    /**
     * Removes from blocks one occurrence of a preprinted phrase, matched word by word with
     * tolerance. Each word may differ in length from a block's uppercased text by at most one, and
     * must be equal to it or within native distance 1. Phrase words are not uppercased here, so
     * callers pass uppercase phrases. Only the first accepted occurrence is removed per call.
     */
    public static void removeMatchedPhrase(String phrase, ArrayList blocks) {
        String[] words = phrase.split(" ");
        if (words.length <= 0)
            return;

        // Indices of blocks that could start the phrase, all found before anything is removed.
        ArrayList<Integer> initialMatches = new ArrayList<Integer>();
        String initialWord = words[0];
        for(int index = 0; index < blocks.size(); ++index) {
            String word = ((TextBlock) blocks.get(index)).description.toUpperCase();
            // The length check runs first, so the native call is skipped when lengths differ by
            // more than one; equals short-circuits exact hits.
            if (Math.abs(initialWord.length() - word.length()) <= 1 &&
                (initialWord.equals(word) || levenshteinDistance(initialWord, word) <= 1))
                initialMatches.add(index);
        }

        for(int m = 0; m < initialMatches.size(); ++m) {
            int startIndex = initialMatches.get(m);
            ArrayList<Integer> matchedIndices = new ArrayList<Integer>();
            matchedIndices.add(startIndex);
            int previousIndex = startIndex;
            // Each later word n is searched forward from the last match and no further than
            // startIndex + 3n, so words may be separated by a few stray blocks. A word that is not
            // found leaves previousIndex unchanged, and the search goes on with the next word.
            for(int n = 1; n < words.length; ++n) {
                String word = words[n];
                // For startIndex 4, the second word (n = 1) is looked for in indices 5 to 7. The
                // third word (n = 2) is looked for after the second word's match, up to index 10.
                for(int index = previousIndex + 1; index < blocks.size() && index <= startIndex + (3 * n); ++index) {
                    String text = ((TextBlock) blocks.get(index)).description.toUpperCase();
                    if (Math.abs(word.length() - text.length()) <= 1 &&
                        (word.equals(text) || levenshteinDistance(word, text) <= 1)) {
                        previousIndex = index;
                        matchedIndices.add(previousIndex);
                        break;
                    }
                }
            }
            // remove matched words if all of them were matched in the same text region
            if (matchedIndices.size() > 0 && matchedIndices.size() >= words.length - 1) {
                // Acceptance allows one phrase word to go unmatched, then requires consecutive
                // matched indices to be at most 3 apart. Example for ENDORSE HERE: a start at 4
                // with HERE at 6 gives [4, 6], a gap of 2, so both are removed. If HERE is
                // missing, [4] alone still has size 1 >= 2 - 1, and block 4 is removed.
                previousIndex = matchedIndices.get(0);
                int i = 1;
                for(; i < matchedIndices.size(); ++i) {
                    int index = matchedIndices.get(i);
                    if (index - previousIndex > 3)
                        break;
                    previousIndex = index;
                }
                // i reaches the end only when no gap exceeded 3. The (int) cast below selects
                // remove by index rather than remove by object.
                if (i >= matchedIndices.size()) {
                    // remove text blocks from back to front so we don't change the matchedIndices addressing
                    for(int j = matchedIndices.size() - 1; j >= 0; --j)
                        blocks.remove((int) matchedIndices.get(j));
                    // initialMatches holds indices from before the removal, which no longer line
                    // up, so the search stops here.
                    break;
                }
            }
        }
    }

    /**
     * Returns NOT_TESTED without any work when phrases is empty or the URL or key is null or
     * empty. Otherwise it returns PASSED only when the best phrase score reaches successThreshold.
     * It returns FAILED for a lower score, an empty response, a service error message or any
     * exception. Drawing goes onto a rotated copy of the crop, which is not returned.
     */
    public static IURearEndorsement checkEndorsement(final Bitmap originalBitmap, final ArrayList<String> phrases, final short successThreshold, final String googleVisionAPIUrl, final String googleVisionAPIKey) {
        if (phrases.size() != 0 && googleVisionAPIKey != null && googleVisionAPIKey.length() != 0 && googleVisionAPIUrl != null && googleVisionAPIUrl.length() != 0) {
            try {
                // create a new bitmap that crops out everything but the right 1/4 of the original bitmap
                int cropWidth = (int) (originalBitmap.getWidth() * 0.25);
                Bitmap sourceBitmap = Bitmap.createBitmap(originalBitmap, originalBitmap.getWidth() - cropWidth, 0, cropWidth, originalBitmap.getHeight());

                // rotate the cropped bitmap by -90 degrees
                Matrix m = new Matrix();
                // Rotating by -90 degrees turns the tall strip into a wide one; for example, 300
                // by 800 becomes 800 by 300. The vertex coordinates drawn later are expressed in
                // this orientation.
                m.postRotate(-90f);
                Bitmap rotated = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, true);
                // The unrotated crop is not needed once the rotated copy exists, so its pixel
                // memory is released at once.
                sourceBitmap.recycle();
                sourceBitmap = rotated;

                ByteArrayOutputStream msBitmap = new ByteArrayOutputStream();
                // JPEG at quality 90 keeps the upload smaller, and NO_WRAP keeps the base64 text
                // free of line breaks so it can sit inside a JSON string.
                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 90, msBitmap);
                String base64Bitmap = Base64.encodeToString(msBitmap.toByteArray(), Base64.NO_WRAP);
                msBitmap.close();

                // The API key travels as a query parameter on the endpoint URL.
                URL url = new URL(String.format("%s?key=%s", googleVisionAPIUrl, googleVisionAPIKey));
                URLConnection urlConnection = url.openConnection();
                if(urlConnection instanceof HttpURLConnection)
                    ((HttpURLConnection)urlConnection).setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);
                urlConnection.setDefaultUseCaches(false);
                urlConnection.setAllowUserInteraction(false);
                // Connect and read each give up after 10 seconds; the resulting exception is
                // caught below and yields FAILED.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                urlConnection.setRequestProperty("Accept", "*/*");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Cache-Control", "no-cache");

                String jsonResponse;
                try {
                DataOutputStream dataOutputStream = new DataOutputStream(urlConnection.getOutputStream());
                // The request asks for DOCUMENT_TEXT_DETECTION on the single image with a language
                // hint. The image string holds only base64 characters, so it needs no escaping
                // inside the JSON.
                dataOutputStream.writeBytes(String.format("{\n" +
                        "\"requests\": [\n" +
                        "{\n" +
                        "  \"image\": {\n" +
                        "      \"content\": \"%s\"\n" +
                        "  },\n" +
                        "  \"imageContext\": {\n" +
                        "      \"languageHints\": [\"us\"]\n" +
                        "  },\n" +
                        "  \"features\": [\n" +
                        "      {\n" +
                        "          \"type\": \"DOCUMENT_TEXT_DETECTION\"\n" +
                        "      }\n" +
                        "  ]\n" +
                        "}\n" +
                        "]\n" +
                        "}\n", base64Bitmap));
                dataOutputStream.flush();
                dataOutputStream.close();

                // execute the post and read the response
                InputStream inputStream = urlConnection instanceof HttpURLConnection && ((HttpURLConnection) urlConnection).getResponseCode() >= 400
                        ? ((HttpURLConnection) urlConnection).getErrorStream() : urlConnection.getInputStream();
                // For HTTP status 400 and above the body comes from the error stream, so a JSON
                // error body, such as one for a bad key, reaches extractErrorMessage instead of
                // raising an exception.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                StringBuilder response = new StringBuilder();
                try {
                    // Lines are joined without their separators, which JsonReader does not need.
                    while ((line = reader.readLine()) != null)
                        response.append(line);
                } finally {
                    reader.close();
                }
                jsonResponse = response.toString();
                } finally {
                    // Disconnect runs even when writing or reading throws, releasing the
                    // connection before the exception reaches the outer catch.
                    if (urlConnection instanceof HttpURLConnection)
                        ((HttpURLConnection) urlConnection).disconnect();
                }

                // handle text processing and scoring
                if (jsonResponse.length() != 0) {
                    // An error member means the service refused the request; it is logged, and the
                    // method falls through to FAILED.
                    String errorMessage = extractErrorMessage(jsonResponse);
                    if (errorMessage != null)
                        Log.w(TAG, String.format("Google Vision API error: %s", errorMessage));
                    else {
                        ArrayList blocks = parseTextBlocks(jsonResponse);
                        if (blocks.size() > 1) {
                            // Index 0 is dropped only when more than one block came back; a
                            // response with a single block keeps it for scoring.
                            blocks.remove(0); // remove the whole text entry
                            // remove overlapping "CHECK HERE AFTER MOBILE OR REMOTE DEPOSIT -\nPLEASE ENDORSE ABOVE THIS LINE"
                            removeMatchedPhrase("CHECK HERE AFTER MOBILE OR REMOTE DEPOSIT", blocks);
                            // Each call removes at most one occurrence, so wording that appears
                            // more than once needs repeated or overlapping phrases in this list.
                            removeMatchedPhrase("CHECK HERE IF MOBILE DEPOSIT", blocks);
                            // remove possible "RESERVED FOR FINANCIAL INSTITUTION USE" text
                            removeMatchedPhrase("RESERVED FOR FINANCIAL INSTITUTION USE", blocks);
                            // remove possible text that says where to stop writing endorsements
                            removeMatchedPhrase("DO NOT WRITE SIGN STAMP BELOW THIS LINE", blocks);
                            removeMatchedPhrase("DO NOT WRITE STAMP OR SIGN BELOW THIS LINE", blocks);
                            // remove possible watermark warning
                            removeMatchedPhrase("WARNING THE BACK OF THIS CHECK CONTAINS A SIMULATED WATERMARK", blocks);
                            // remove possible watermark text
                            removeMatchedPhrase("HOLD AT 45 ANGLE TO VIEW", blocks);
                            removeMatchedPhrase("WILL DISAPPEAR AND REAPPEAR WHEN RUBBED OR EXPOSED TO HEAT", blocks);
                            // remove possible "depository bank endorsement" text
                            removeMatchedPhrase("DEPOSITORY BANK ENDORSEMENT", blocks);
                            removeMatchedPhrase("ENDORSE CHECK HERE", blocks);
                            // additional removals of preprinted text
                            removeMatchedPhrase("ENDORSE HERE", blocks);
                            removeMatchedPhrase("DO NOT WRITE SIGN STAMP BELOW THIS TYPE", blocks);
                            removeMatchedPhrase("KNOW YOUR ENDORSER REQUIRE IDENTIFICATION", blocks);
                            removeMatchedPhrase("FOR FINANCIAL INSTITUTION USE ONLY", blocks);
                            removeMatchedPhrase("WRITE STAMP OR SIGN BELOW THIS LINE", blocks);
                            removeMatchedPhrase("PLEASE ENDORSE ABOVE THIS LINE", blocks);
                            removeMatchedPhrase("CHECK HERE FOR MOBILE OR REMOTE DEPOSIT ONLY", blocks);
                            removeMatchedPhrase("CHECK BOX FOR MOBILE/REMOTE DEPOSIT", blocks);
                            removeMatchedPhrase("WRITE NAME OF FINANCIAL INSTITUTION ON LINE ABOVE", blocks);
                            removeMatchedPhrase("NAME OF FINANCIAL INSTITUTION", blocks);
                            removeMatchedPhrase("DO NOT ACCEPT IF SECURITY MARK IS ABSENT", blocks);
                            // These fragments run last, so they act on whatever pieces of the
                            // deposit notice the longer phrases left behind.
                            removeMatchedPhrase("CHECK HERE AFTER", blocks);
                            removeMatchedPhrase("MOBILE OR REMOTE DEPOSIT", blocks);
                        }

                        // add drawing to the bitmap
                        Typeface font = Typeface.create("Helvetica", Typeface.NORMAL);
                        // The canvas draws onto the rotated crop, so the outlines and labels below
                        // line up with the vertex coordinates returned by the service.
                        Canvas canvas = new Canvas(sourceBitmap);
                        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                        canvas.drawBitmap(sourceBitmap, new Matrix(), null);
                        Path p = new Path();
                        // Every block reaching here came from readTextBlock, which guarantees at
                        // least two vertices, so get(0) always has an element.
                        for(TextBlock block: (ArrayList<TextBlock>) blocks) {
                            // The Paint is shared and left in fill mode by the label code, so the
                            // stroke settings are reset for each outline.
                            paint.setColor(Color.GREEN);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(1f);

                            Point pt = block.vertices.get(0);
                            p.reset();
                            p.moveTo(pt.x, pt.y);
                            for(int i = 1; i < block.vertices.size(); ++i) {
                                pt = block.vertices.get(i);
                                p.lineTo(pt.x, pt.y);
                            }
                            // The path joins the corners in response order and closes back to the
                            // first one.
                            p.close();
                            canvas.drawPath(p, paint);

                            // draw the recognized text onto the bitmap for debugging text recognition
                            RectF rectF = new RectF();
                            // The label is anchored to the polygon's bounding box: a 10 pixel tall
                            // yellow strip, as wide as the text, ending at the box's bottom edge,
                            // with the description drawn on it in black.
                            p.computeBounds(rectF, true);
                            paint.setAlpha(0xE0);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setTypeface(font);
                            paint.setTextAlign(Paint.Align.LEFT);
                            paint.setTextSize(10.0f);
                            paint.setAntiAlias(true);
                            float widthOfText = paint.measureText(block.description);
                            paint.setColor(Color.YELLOW);
                            canvas.drawRect(rectF.left, rectF.bottom - 10, rectF.left + widthOfText, rectF.bottom, paint);
                            paint.setColor(Color.BLACK);
                            canvas.drawText(block.description, rectF.left, rectF.bottom, paint);
                        }

                        // phrase matching code
                        // for each phrase we pass
                        // we have to find each word in the array list
                        // we have to compute the total edit distance for all the words
                        // the overall cost is the total edit distance for all the words combined
                        // pick the one with the highest score
                        short maxScore = 0;
                        // Each phrase is scored on its own, and maxScore keeps the best; a phrase
                        // with one word found nowhere still scores through its other words.
                        for (String phrase : phrases) {
                            String[] words = phrase.toUpperCase().split(" ");
                            ArrayList<WordMatch> matches = new ArrayList<WordMatch>();
                            for (String word : words)
                                matches.add(new WordMatch(word));

                            // Each phrase word first looks for an exact block. Only if none
                            // matches is the native distance computed against every block, keeping
                            // the smallest value below the word length.
                            for (WordMatch match : matches) {
                                for (TextBlock block : (ArrayList<TextBlock>) blocks) {
                                    String s = block.description.toUpperCase();
                                    if (match.text.equals(s)) {
                                        match.distance = 0;
                                        break;
                                    }
                                }
                                if (match.distance == 0)
                                    continue;

                                int minimum = match.text.length();
                                for (TextBlock block : (ArrayList<TextBlock>) blocks) {
                                    String s = block.description.toUpperCase();
                                    int distance = levenshteinDistance(match.text, s);
                                    // The comparison is strictly less than minimum, which starts
                                    // at the word length, so a block no closer than rewriting the
                                    // whole word leaves distance at its initial value.
                                    if (distance < minimum) {
                                        match.distance = distance;
                                        minimum = distance;
                                    }
                                }
                            }

                            // compute total edit distance cost and divide total characters to get a ratio to 100 (perfect score)
                            int distance = 0;
                            int characters = 0;
                            for (WordMatch match : matches) {
                                distance += match.distance;
                                characters += match.text.length();
                            }
                            // The score is 100 minus the summed distance as a percentage of the
                            // phrase's letters, truncated toward zero. For JOHN SMITH with JOHN
                            // exact and SMITH at distance 1: 1 / 9 * 100 = 11.1, and 100 - 11.1 =
                            // 88.9 gives 88. With no blocks every word keeps its full length and
                            // scores 0; a phrase with no characters keeps 0.
                            if (characters > 0)
                                distance = (int) (100.0f - (((float) distance / (float) characters) * 100.0f));

                            // No word's distance exceeds its length, so the score stays within 0
                            // to 100 and the cast to short loses nothing.
                            if (distance > maxScore)
                                maxScore = (short) distance;

                            // bail out because we found a perfect score
                            if (distance == 100)
                                break;
                        }

                        // draw score on top of the image
                        String s = String.format(Locale.US, "SCORE: %d", maxScore);
                        // The score label sits at the bottom left of the rotated crop, green when
                        // it meets the threshold and yellow otherwise.
                        paint.setAlpha(0xE0);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setTypeface(font);
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setTextSize(10.0f);
                        paint.setAntiAlias(true);
                        float widthOfText = paint.measureText(s);
                        paint.setColor(maxScore >= successThreshold ? Color.GREEN : Color.YELLOW);
                        canvas.drawRect(0, canvas.getHeight(), widthOfText, canvas.getHeight() - 10, paint);
                        paint.setColor(Color.BLACK);
                        canvas.drawText(s, 0, canvas.getHeight(), paint);
                        Bitmap.createBitmap(sourceBitmap);

                        // Uses the same >= comparison as the label color, so a score equal to
                        // successThreshold passes.
                        return maxScore >= successThreshold ? IURearEndorsement.VIP_ENDORSEMENT_TEST_PASSED : IURearEndorsement.VIP_ENDORSEMENT_TEST_FAILED;
                    }
                }
            } catch (Exception ex) {
                // Any exception from cropping, the request or parsing ends here, and the method
                // returns FAILED below.
                Log.w(TAG, "Google Vision API failure");
                ex.printStackTrace();
            }
            return IURearEndorsement.VIP_ENDORSEMENT_TEST_FAILED;
        }
        return IURearEndorsement.VIP_ENDORSEMENT_TEST_NOT_TESTED;
    }
}
