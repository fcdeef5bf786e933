/*
 * Builds the BillQuery body: an optional Filter element that holds a PayeeIds wrapper with one Id
 * child per payee. Each Id carries its payee in a value attribute. A null filter is left out of
 * the written XML.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The body of an eBills query (1079, 1085): a filter on payee ids; an empty filter covers all
 * payees.
 */
@Root(name = "BillQuery", strict = false)
public class BillQuery extends BaseDataContainer {
    @Element(name = "Filter", required = false)
    private Filter mFilter;

    public Filter getFilter() {
        return mFilter;
    }

    public void setFilter(Filter filter) {
        mFilter = filter;
    }

    @Root(name = "Filter", strict = false)
    public static class Filter {
        /**
         * Not inline, so entries are wrapped in a PayeeIds element. The list starts empty, which
         * is never null until setPayeeIds(null) is called.
         */
        @ElementList(name = "PayeeIds", entry = "Id", required = false)
        private List<Id> mPayeeIds = new ArrayList<>();

        public List<Id> getPayeeIds() {
            return mPayeeIds;
        }

        public void setPayeeIds(List<Id> payeeIds) {
            // Stores the caller's list itself, so later changes by the caller show up in this
            // filter.
            mPayeeIds = payeeIds;
        }

        @Root(name = "Id", strict = false)
        public static class Id {
            /**
             * Written as an attribute, for example an Id element with value="123", not as a child
             * element.
             */
            @Attribute(name = "value", required = false)
            private String mValue;

            /**
             * Lets Simple XML create an Id before it sets the attribute when reading.
             */
            public Id() {
            }

            public Id(String value) {
                mValue = value;
            }

            public String getValue() {
                return mValue;
            }
        }
    }
}
