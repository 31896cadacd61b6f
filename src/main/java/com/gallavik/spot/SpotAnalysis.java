package com.gallavik.spot;

import org.json.JSONObject;

/**
 * Reads a spot's position and size from the JSON the game passes.
 */
public class SpotAnalysis {
    /**
     * The margin on that side, or -1 when it is unset.
     */
    public static int getMargins(JSONObject json, String side) {
        if (json == null || !json.has(side)) {
            return -1;
        }
        return json.optInt(side, -1);
    }

    public static int getSize(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    /**
     * The seven numbers iSpotType,iX,iY,iH,iW,iRefresh,iMore of a spot's comma-separated paras; a
     * missing or empty item is 0.
     */
    public static int[] getParas(String paras) {
        int[] values = new int[7];
        String[] items = paras.split(",");
        for (int i = 0; i < values.length && i < items.length; i++) {
            String item = items[i].trim();
            values[i] = item.isEmpty() ? 0 : Integer.parseInt(item);
        }
        return values;
    }
}
