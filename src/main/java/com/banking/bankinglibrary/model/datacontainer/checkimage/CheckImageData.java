/*
 * Takes a check image element from XML and, once parsing finishes, writes its image text to a file
 * named after the lower-cased image side. The write happens only when that name passes a
 * single-component file-name check.
 */
package com.banking.bankinglibrary.model.datacontainer.checkimage;

import android.text.TextUtils;

import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

import java.io.File;

@Root( name = "checkImage", strict = false)
public class CheckImageData
{
    @Element(name = "accountId", required = false)
    private String mAccountId;

    @Element(name = "imageSide", required = false)
    private String mImageSide;

    @Element(name = "image", required = false)
    private String mImage;

    /**
     * Simple XML calls a Commit method after it has filled the fields, so mImageSide and mImage
     * are already set here.
     */
    @Commit
    private void save()
    {
        if (!TextUtils.isEmpty(mImageSide))
        {
            // Lower-casing maps sides that differ only in case, such as FRONT and front, to the
            // same file.
            String fileName = mImageSide.toLowerCase();
            if (isPlainFileName(fileName))
            {
                Utils.writeFileContents(fileName, mImage);
            }
        }
    }

    /**
     * Rejects "." and "..", any backslash or NUL, and any name whose last path component is not
     * the whole name; for example "a/b" has the name "b" and is rejected, while "front" passes.
     */
    private static boolean isPlainFileName(String name)
    {
        return !".".equals(name) && !"..".equals(name)
            && name.indexOf('\\') < 0 && name.indexOf('\0') < 0
            && new File(name).getName().equals(name);
    }

    public String getImageSide()
    {
        return mImageSide;
    }
}
