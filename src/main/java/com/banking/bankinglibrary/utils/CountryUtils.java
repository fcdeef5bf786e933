/*
 * Keeps one process-wide table of countries, each with a name, a dial code and a flag drawable id.
 * A static initializer fills a public list once when the class loads, with the United States first
 * and the rest in alphabetical order of name; defaultCountry then takes that first entry. Several
 * entries share a dial code, so only the whole entry identifies a country. Country is an immutable
 * value compared by all three fields. It implements Parcelable, writing and reading the fields in
 * one fixed order, so it can travel inside a Parcel or Bundle.
 */
package com.banking.bankinglibrary.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.R;

import java.util.ArrayList;

public final class CountryUtils {
    /**
     * The reference is final, but the list is a plain ArrayList, so any caller can add, remove or
     * reorder entries for the whole process. defaultCountry keeps the object it took at load time
     * whatever later happens to the list.
     */
    public static final ArrayList<Country> countries = new ArrayList<>();

    static {
        // The field initializer above runs first and has just created the list, so clear finds it
        // already empty.
        countries.clear();
        // Must stay at index 0, because defaultCountry reads countries.get(0).
        countries.add(new Country("United States", "+1", R.drawable.us));
        countries.add(new Country("Afghanistan", "+93", R.drawable.af));
        countries.add(new Country("Albania", "+355", R.drawable.al));
        countries.add(new Country("Algeria", "+213", R.drawable.dz));
        // A dial code is one string holding the whole prefix, so "+1684" starts with the same "+1"
        // that the United States, Anguilla and Canada entries hold exactly.
        countries.add(new Country("American Samoa", "+1684", R.drawable.as));
        countries.add(new Country("Andorra", "+376", R.drawable.ad));
        countries.add(new Country("Angola", "+244", R.drawable.ao));
        // Shares "+1" with the United States and Canada, so a dial code alone does not pick out a
        // single entry.
        countries.add(new Country("Anguilla", "+1", R.drawable.ai));
        countries.add(new Country("Antarctica", "+672", R.drawable.aq));
        countries.add(new Country("Antigua and Barbuda", "+1268", R.drawable.ag));
        countries.add(new Country("Argentina", "+54", R.drawable.ar));
        countries.add(new Country("Armenia", "+374", R.drawable.am));
        countries.add(new Country("Aruba", "+297", R.drawable.aw));
        // A flag id of -1 marks an entry with no flag drawable. The value is not a drawable, so
        // any code that loads flags has to test for -1 before using the id.
        countries.add(new Country("Ascension", "+247", -1));
        countries.add(new Country("Australia", "+61", R.drawable.au));
        countries.add(new Country("Austria", "+43", R.drawable.at));
        countries.add(new Country("Azerbaijan", "+994", R.drawable.az));
        countries.add(new Country("Bahamas", "+1242", R.drawable.bs));
        countries.add(new Country("Bahrain", "+973", R.drawable.bh));
        countries.add(new Country("Bangladesh", "+880", R.drawable.bd));
        countries.add(new Country("Barbados", "+1246", R.drawable.bb));
        countries.add(new Country("Belarus", "+375", R.drawable.by));
        countries.add(new Country("Belgium", "+32", R.drawable.be));
        countries.add(new Country("Belize", "+501", R.drawable.bz));
        countries.add(new Country("Benin", "+229", R.drawable.bj));
        countries.add(new Country("Bermuda", "+1441", R.drawable.bm));
        countries.add(new Country("Bhutan", "+975", R.drawable.bt));
        countries.add(new Country("Bolivia", "+591", R.drawable.bo));
        countries.add(new Country("Bosnia and Herzegovina", "+387", R.drawable.ba));
        countries.add(new Country("Botswana", "+267", R.drawable.bw));
        countries.add(new Country("Brazil", "+55", R.drawable.br));
        countries.add(new Country("Brunei", "+673", R.drawable.bn));
        countries.add(new Country("Bulgaria", "+359", R.drawable.bg));
        countries.add(new Country("Burkina Faso", "+226", R.drawable.bf));
        countries.add(new Country("Burundi", "+257", R.drawable.bi));
        countries.add(new Country("Cambodia", "+855", R.drawable.co));
        countries.add(new Country("Cameroon", "+237", R.drawable.cm));
        countries.add(new Country("Canada", "+1", R.drawable.ca));
        countries.add(new Country("Cape Verde", "+238", R.drawable.cv));
        countries.add(new Country("Cayman Islands", "+1345", R.drawable.ky));
        countries.add(new Country("Central African Republic", "+236", R.drawable.cf));
        countries.add(new Country("Chad", "+235", R.drawable.td));
        countries.add(new Country("Chile", "+56", R.drawable.cl));
        countries.add(new Country("China", "+86", R.drawable.cn));
        // Christmas Island and Cocos (Keeling) Islands both reuse Australia's "+61", and neither
        // has a flag.
        countries.add(new Country("Christmas Island", "+61", -1));
        countries.add(new Country("Cocos (Keeling) Islands", "+61", -1));
        countries.add(new Country("Colombia", "+57", R.drawable.co));
        countries.add(new Country("Comoros", "+269", R.drawable.km));
        countries.add(new Country("Congo", "+242", R.drawable.cg));
        countries.add(new Country("Cook Islands", "+682", R.drawable.ck));
        countries.add(new Country("Costa Rica", "+506", R.drawable.cr));
        countries.add(new Country("Croatia", "+385", R.drawable.hr));
        countries.add(new Country("Cuba", "+53", R.drawable.cu));
        countries.add(new Country("Curacao", "+599", -1));
        countries.add(new Country("Cyprus", "+357", R.drawable.cy));
        countries.add(new Country("Czech Republic", "+420", R.drawable.cz));
        countries.add(new Country("Democratic Republic of Congo", "+243", R.drawable.cd));
        countries.add(new Country("Denmark", "+45", R.drawable.dk));
        countries.add(new Country("Diego Garcia", "+246", -1));
        countries.add(new Country("Djibouti", "+253", R.drawable.dj));
        countries.add(new Country("Dominica", "+1767", R.drawable.dm));
        countries.add(new Country("Dominican Republic", "+1809", R.drawable.doc));
        countries.add(new Country("Ecuador", "+593", R.drawable.ec));
        // The name ends in a tab character, which is stored as part of the name and so takes part
        // in equals, hashCode and any text shown for it.
        countries.add(new Country("Egypt\t", "+20", R.drawable.eg));
        countries.add(new Country("El Salvador", "+503", R.drawable.sv));
        countries.add(new Country("Equatorial Guinea", "+240", R.drawable.gq));
        countries.add(new Country("Eritrea", "+291", R.drawable.er));
        countries.add(new Country("Estonia", "+372", R.drawable.ee));
        countries.add(new Country("Ethiopia", "+251", R.drawable.et));
        countries.add(new Country("Falkland (Malvinas) Islands", "+500", -1));
        countries.add(new Country("Faroe Islands", "+298", R.drawable.fo));
        countries.add(new Country("Fiji", "+679", R.drawable.fj));
        countries.add(new Country("Finland", "+358", R.drawable.fi));
        countries.add(new Country("France", "+33", R.drawable.fr));
        countries.add(new Country("French Guiana", "+594", -1));
        countries.add(new Country("French Polynesia", "+689", R.drawable.pf));
        countries.add(new Country("Gabon", "+241", R.drawable.ga));
        countries.add(new Country("Gambia", "+220", R.drawable.gm));
        // "+970" appears three times, here and in the Palestine and West Bank entries; the last
        // two both have flag -1 and differ only by name.
        countries.add(new Country("Gaza Strip", "+970", R.drawable.ps));
        countries.add(new Country("Georgia", "+995", R.drawable.ge));
        countries.add(new Country("Germany", "+49", R.drawable.de));
        countries.add(new Country("Ghana", "+233", R.drawable.gh));
        countries.add(new Country("Gibraltar", "+350", R.drawable.gi));
        countries.add(new Country("Greece", "+30", R.drawable.gr));
        countries.add(new Country("Greenland", "+299", R.drawable.gl));
        countries.add(new Country("Grenada", "+1473", R.drawable.gd));
        countries.add(new Country("Guadeloupe", "+590", -1));
        countries.add(new Country("Guam", "+1671", R.drawable.gu));
        countries.add(new Country("Guatemala", "+502", R.drawable.gt));
        countries.add(new Country("Guinea", "+224", R.drawable.gn));
        countries.add(new Country("Guinea-Bissau", "+245", R.drawable.gw));
        countries.add(new Country("Guyana", "+592", R.drawable.gy));
        countries.add(new Country("Haiti", "+509", R.drawable.ht));
        countries.add(new Country("Honduras", "+504", R.drawable.hn));
        countries.add(new Country("Hong Kong", "+852", R.drawable.hk));
        countries.add(new Country("Hungary", "+36", R.drawable.hu));
        countries.add(new Country("Iceland", "+354", R.drawable.is));
        countries.add(new Country("India", "+91", R.drawable.in));
        countries.add(new Country("Indonesia", "+62", R.drawable.id));
        // Satellite entries are listed like countries, each with its own dial code and no flag;
        // the two Iridium codes differ only in their last digit.
        countries.add(new Country("Inmarsat Satellite", "+870", -1));
        countries.add(new Country("Iran", "+98", R.drawable.ir));
        countries.add(new Country("Iraq", "+964", R.drawable.iq));
        countries.add(new Country("Ireland", "+353", R.drawable.ie));
        countries.add(new Country("Iridium Satellite 1", "+8816", -1));
        countries.add(new Country("Iridium Satellite 2", "+8817", -1));
        // Uses "+44", the same dial code as the United Kingdom entry further down, but a different
        // flag id.
        countries.add(new Country("Isle of Man", "+44", R.drawable.im));
        countries.add(new Country("Israel", "+972", R.drawable.il));
        countries.add(new Country("Italy", "+39", R.drawable.it));
        countries.add(new Country("Ivory Coast", "+225", -1));
        countries.add(new Country("Jamaica", "+1876", R.drawable.jm));
        countries.add(new Country("Japan", "+81", R.drawable.jp));
        countries.add(new Country("Jordan", "+962", R.drawable.jo));
        // "+7" is shared with the Russia entry further down.
        countries.add(new Country("Kazakhstan", "+7", R.drawable.kz));
        countries.add(new Country("Kenya", "+254", R.drawable.ke));
        countries.add(new Country("Kiribati", "+686", R.drawable.ki));
        // Kosovo's "+381" is also the dial code of the Serbia entry, which has a flag while this
        // one has -1.
        countries.add(new Country("Kosovo", "+381", -1));
        countries.add(new Country("Kuwait", "+965", R.drawable.kw));
        countries.add(new Country("Kyrgyzstan", "+996", R.drawable.kg));
        countries.add(new Country("Laos", "+856", R.drawable.la));
        countries.add(new Country("Latvia", "+371", R.drawable.lv));
        countries.add(new Country("Lebanon", "+961", R.drawable.lb));
        countries.add(new Country("Lesotho", "+266", R.drawable.ls));
        countries.add(new Country("Liberia", "+231", R.drawable.lr));
        countries.add(new Country("Libya", "+218", R.drawable.ly));
        countries.add(new Country("Liechtenstein", "+423", R.drawable.li));
        countries.add(new Country("Lithuania", "+370", R.drawable.lt));
        countries.add(new Country("Luxembourg", "+352", R.drawable.lu));
        countries.add(new Country("Macau", "+853", R.drawable.mo));
        countries.add(new Country("Macedonia", "+389", R.drawable.mk));
        countries.add(new Country("Madagascar", "+261", R.drawable.mg));
        countries.add(new Country("Malawi", "+265", R.drawable.mw));
        countries.add(new Country("Malaysia", "+60", R.drawable.my));
        countries.add(new Country("Maldives", "+960", R.drawable.mv));
        countries.add(new Country("Mali", "+223", R.drawable.ml));
        countries.add(new Country("Malta", "+356", R.drawable.mt));
        countries.add(new Country("Marshall Islands", "+692", R.drawable.mh));
        countries.add(new Country("Martinique", "+596", -1));
        countries.add(new Country("Mauritania", "+222", R.drawable.mr));
        countries.add(new Country("Mauritius", "+230", R.drawable.mu));
        // "+262" appears again for Reunion, and neither entry has a flag.
        countries.add(new Country("Mayotte", "+262", -1));
        countries.add(new Country("Mexico", "+52", R.drawable.mx));
        countries.add(new Country("Micronesia", "+691", R.drawable.fm));
        countries.add(new Country("Moldova", "+373", R.drawable.md));
        countries.add(new Country("Monaco", "+377", R.drawable.mc));
        countries.add(new Country("Mongolia", "+976", R.drawable.mn));
        countries.add(new Country("Montenegro", "+382", R.drawable.me));
        countries.add(new Country("Montserrat", "+1664", R.drawable.ms));
        countries.add(new Country("Morocco", "+212", R.drawable.ma));
        countries.add(new Country("Mozambique", "+258", R.drawable.mz));
        countries.add(new Country("Myanmar", "+95", -1));
        countries.add(new Country("Namibia", "+264", R.drawable.na));
        countries.add(new Country("Nauru", "+674", R.drawable.nr));
        countries.add(new Country("Nepal", "+977", R.drawable.np));
        countries.add(new Country("Netherlands", "+31", R.drawable.nl));
        countries.add(new Country("New Caledonia", "+687", R.drawable.nc));
        countries.add(new Country("New Zealand", "+64", R.drawable.nz));
        countries.add(new Country("Nicaragua", "+505", R.drawable.ni));
        countries.add(new Country("Niger", "+227", R.drawable.ne));
        countries.add(new Country("Nigeria", "+234", R.drawable.ng));
        countries.add(new Country("Niue", "+683", -1));
        // Norfolk Island's "+6723" begins with Antarctica's "+672", so a match on the leading
        // characters of a dial code could return either entry.
        countries.add(new Country("Norfolk Island", "+6723", -1));
        countries.add(new Country("North Korea", "+850", R.drawable.kp));
        countries.add(new Country("Northern Mariana Islands", "+1670", -1));
        countries.add(new Country("Norway", "+47", R.drawable.no));
        countries.add(new Country("Oman", "+968", R.drawable.om));
        countries.add(new Country("Pakistan", "+92", R.drawable.pk));
        countries.add(new Country("Palau", "+680", R.drawable.pw));
        countries.add(new Country("Palestine", "+970", -1));
        countries.add(new Country("Panama", "+507", R.drawable.pa));
        countries.add(new Country("Papua New Guinea", "+675", R.drawable.pg));
        countries.add(new Country("Paraguay", "+595", R.drawable.py));
        countries.add(new Country("Peru", "+51", R.drawable.pe));
        countries.add(new Country("Philippines", "+63", R.drawable.ph));
        // Pitcairn Islands carries "+870", the same string as the Inmarsat Satellite entry.
        countries.add(new Country("Pitcairn Islands", "+870", -1));
        countries.add(new Country("Poland", "+48", R.drawable.pl));
        countries.add(new Country("Portugal", "+351", R.drawable.pt));
        countries.add(new Country("Puerto Rico", "+1787", R.drawable.pr));
        // As with Egypt, the name ends with a tab.
        countries.add(new Country("Qatar\t", "+974", R.drawable.qa));
        // The name includes a trailing tab. This entry has the same dial code as the earlier
        // "Congo" entry but a different name, so the two are not equal.
        countries.add(new Country("Republic of the Congo\t", "+242", R.drawable.cg));
        countries.add(new Country("Reunion", "+262", -1));
        countries.add(new Country("Romania", "+40", R.drawable.ro));
        countries.add(new Country("Russia", "+7", R.drawable.ru));
        countries.add(new Country("Rwanda", "+250", R.drawable.rw));
        // "+590" is shared with Guadeloupe, and both entries have flag -1.
        countries.add(new Country("Saint Barthelemy", "+590", -1));
        countries.add(new Country("Saint Helena", "+290", -1));
        countries.add(new Country("Saint Kitts and Nevis", "+1869", R.drawable.kn));
        countries.add(new Country("Saint Lucia", "+1758", R.drawable.lc));
        // Saint Martin and Sint Maarten, further down, both use "+1721" and both have no flag.
        countries.add(new Country("Saint Martin", "+1721", -1));
        countries.add(new Country("Saint Pierre and Miquelon", "+508", -1));
        countries.add(new Country("Saint Vincent and the Grenadines", "+1784", R.drawable.vc));
        countries.add(new Country("Samoa", "+685", R.drawable.ws));
        countries.add(new Country("San Marino", "+378", R.drawable.sm));
        countries.add(new Country("Sao Tome and Principe", "+239", R.drawable.st));
        countries.add(new Country("Saudi Arabia", "+966", R.drawable.sa));
        countries.add(new Country("Senegal", "+221", R.drawable.sn));
        countries.add(new Country("Serbia", "+381", R.drawable.rs));
        countries.add(new Country("Seychelles", "+248", R.drawable.sc));
        countries.add(new Country("Sierra Leone", "+232", R.drawable.sl));
        countries.add(new Country("Singapore", "+65", R.drawable.sg));
        countries.add(new Country("Sint Maarten", "+1721", -1));
        countries.add(new Country("Slovakia", "+421", R.drawable.sk));
        countries.add(new Country("Slovenia", "+386", R.drawable.si));
        countries.add(new Country("Solomon Islands", "+677", R.drawable.sb));
        countries.add(new Country("Somalia", "+252", R.drawable.so));
        countries.add(new Country("South Africa", "+27", R.drawable.za));
        countries.add(new Country("South Korea", "+82", R.drawable.kr));
        countries.add(new Country("South Sudan", "+211", -1));
        countries.add(new Country("Spain", "+34", R.drawable.es));
        countries.add(new Country("Sri Lanka", "+94", R.drawable.lk));
        countries.add(new Country("Sudan", "+249", R.drawable.sd));
        countries.add(new Country("Suriname", "+597", R.drawable.sr));
        countries.add(new Country("Swaziland", "+268", R.drawable.sz));
        countries.add(new Country("Sweden", "+46", R.drawable.se));
        countries.add(new Country("Switzerland", "+41", R.drawable.ch));
        countries.add(new Country("Syria", "+963", R.drawable.sy));
        countries.add(new Country("Taiwan", "+886", R.drawable.tw));
        countries.add(new Country("Tajikistan", "+992", R.drawable.tj));
        countries.add(new Country("Tanzania", "+255", R.drawable.tz));
        countries.add(new Country("Thailand", "+66", R.drawable.th));
        countries.add(new Country("Timor-Leste", "+670", R.drawable.tl));
        countries.add(new Country("Togo", "+228", R.drawable.tg));
        countries.add(new Country("Tokelau", "+690", -1));
        countries.add(new Country("Tonga", "+676", R.drawable.to));
        countries.add(new Country("Trinidad and Tobago", "+1868", R.drawable.tt));
        countries.add(new Country("Tunisia", "+216", R.drawable.tn));
        countries.add(new Country("Turkey", "+90", R.drawable.tr));
        countries.add(new Country("Turkmenistan", "+993", R.drawable.tm));
        countries.add(new Country("Turks and Caicos Islands", "+1649", R.drawable.tc));
        countries.add(new Country("Tuvalu", "+688", R.drawable.tv));
        countries.add(new Country("Uganda", "+256", R.drawable.ug));
        countries.add(new Country("Ukraine", "+380", R.drawable.ua));
        countries.add(new Country("United Arab Emirates", "+971", R.drawable.ae));
        countries.add(new Country("United Kingdom", "+44", R.drawable.gb));
        countries.add(new Country("Uruguay", "+598", R.drawable.uy));
        countries.add(new Country("Uzbekistan", "+998", R.drawable.uz));
        countries.add(new Country("Vanuatu", "+678", R.drawable.vu));
        // Vatican City reuses Italy's "+39" but has its own flag drawable.
        countries.add(new Country("Vatican City", "+39", R.drawable.va));
        countries.add(new Country("Venezuela", "+58", R.drawable.ve));
        countries.add(new Country("Vietnam", "+84", R.drawable.vn));
        // The name ends with a space after "British", which is stored and compared along with the
        // rest of the name.
        countries.add(new Country("Virgin Islands, British ", "+1284", R.drawable.vg));
        countries.add(new Country("Virgin Islands, U.S.", "+1340", R.drawable.vi));
        countries.add(new Country("Wallis and Futuna", "+681", -1));
        countries.add(new Country("West Bank", "+970", -1));
        countries.add(new Country("Yemen", "+967", R.drawable.ye));
        countries.add(new Country("Zambia", "+260", R.drawable.zm));
        // Last entry. The list keeps the exact order of the add calls above, and nothing here
        // sorts it afterwards.
        countries.add(new Country("Zimbabwe", "+263", R.drawable.zw));
    }

    /**
     * Static initializers run top to bottom, so this field must stay below the static block.
     * Placed above it, get(0) would run on an empty list, throw IndexOutOfBoundsException and stop
     * the class from loading.
     */
    public static final Country defaultCountry = countries.get(0);

    /**
     * One table entry. Its three fields are final and set only in a constructor, and equals,
     * hashCode and the parcel format all cover the same three fields.
     */
    public static class Country implements Parcelable
    {
        public final String name;
        public final String dialCode;
        public final int    flagResId; // resource id for country's flag, -1 if none

        /**
         * No argument is checked. A null name or dialCode is stored as given; hashCode then throws
         * NullPointerException, and so does equals once the flag ids match.
         */
        public Country(String name, String dialCode, int flagResId)
        {
            this.name      = name;
            this.dialCode  = dialCode;
            this.flagResId = flagResId;
        }

        /**
         * Reads in the exact order writeToParcel writes: name, dialCode, then flagResId. Changing
         * the order on one side only would put the values into the wrong fields.
         */
        public Country(Parcel in)
        {
            this.name      = in.readString();
            this.dialCode  = in.readString();
            this.flagResId = in.readInt();
        }

        /**
         * A null argument fails the instanceof test, so the result is false. The int comparison
         * runs before the two string comparisons. Entries that share a dial code, such as Canada
         * and the United States, differ by name and flag id, so they are not equal.
         */
        @Override public final boolean equals(Object o)
        {
            if (!(o instanceof Country)) return false;

            Country c = (Country) o;

            return c.flagResId == flagResId && name.equals(c.name) && dialCode.equals(c.dialCode);
        }

        /**
         * Sums the three parts, letting int overflow wrap silently. Equal objects have equal
         * fields and therefore equal sums, which keeps this consistent with equals.
         */
        @Override public final int hashCode()
        {
            return name.hashCode() + flagResId + dialCode.hashCode();
        }

        /**
         * Zero tells the framework the parcel holds no file descriptors.
         */
        @Override public final int describeContents()
        {
            return 0;
        }

        @Override public final void writeToParcel(Parcel dest, int flags)
        {
            // The order of these three writes defines the parcel format that the Parcel
            // constructor reads back; the flags argument is not used.
            dest.writeString(name);
            dest.writeString(dialCode);
            dest.writeInt(flagResId);
        }

        /**
         * Android finds this object through the public static field named CREATOR when it
         * unparcels a Country, so the field's name and modifiers must stay as they are.
         */
        public static final Creator<Country> CREATOR = new Creator<Country>()
        {
            @Override public Country createFromParcel(Parcel source)
            {
                // Delegates to the Parcel constructor, which reads the three fields back in write
                // order.
                return new Country(source);
            }

            @Override public Country[] newArray(int size)
            {
                // Returns an array of the requested length with every slot null.
                return new Country[size];
            }
        };
    }
}
