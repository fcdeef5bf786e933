/*
 * Wraps a list of entitlements as a data container and offers a static helper that filters any
 * entitlement list by resource description and collects the matching product user GUIDs.
 */
package com.banking.bankinglibrary.model.datacontainer.tinaccounts

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

class TINAccountEntitlementsDataContainer(val entitlements: List<TINAccountEntitlement>) : BaseDataContainer() {
    
    companion object {
        
        /**
         * Returns the set of Product User GUIDs that are entitled for the [activityDescription]
         * provided.
         */
        @JvmStatic
        fun getGuidsEntitledForActivity(entlmts: List<TINAccountEntitlement>?, activityDescription: String): Set<String> {
            // Using a set means a GUID entitled through several entries appears once. A null or
            // empty input yields an empty set.
            val enrollmentGroups = HashSet<String>()
            entlmts?.let {
                for (entitlement in entlmts) {
                    // Matching here is exact and case-sensitive, unlike isAllowedRDC. Entries with
                    // a null GUID are skipped.
                    if (activityDescription == entitlement.rsrcDescription &&
                            entitlement.prodUserGuid != null) {
                        enrollmentGroups.add(entitlement.prodUserGuid)
                    }
                }
            }
            return enrollmentGroups
        }
    }
}
