// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: only what the app calls.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId = "";
    private String userId;

    public String getCodeId() {
        return codeId;
    }

    public String getUserID() {
        return userId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * Ignores the orientation, which Pangle's AdSlot keeps for the request.
         */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
