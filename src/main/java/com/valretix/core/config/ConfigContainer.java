/*
 * Holds configuration value types; the nested SupplierBlock pairs a third party's app key with its
 * block id, both fixed at construction and read through getters.
 */
package com.valretix.core.config;

public class ConfigContainer {

    /** A supplier's block: the third party's app key and block id. */
    public static class SupplierBlock {
        final String thirdPartyAppKey;
        final String thirdPartyBlockId;

        public SupplierBlock(String thirdPartyAppKey, String thirdPartyBlockId) {
            this.thirdPartyAppKey = thirdPartyAppKey;
            this.thirdPartyBlockId = thirdPartyBlockId;
        }

        public String getThirdPartyAppKey() {
            return thirdPartyAppKey;
        }

        public String getThirdPartyBlockId() {
            return thirdPartyBlockId;
        }
    }
}
