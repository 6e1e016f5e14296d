/*
 * Returns every key as it is and ignores language, so each key must already be the English text
 * shown to users.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * Texts of the formatting code in the user's language. The data layer ships its texts in
 * English only, so a key is its own text in every language.
 */
public final class NativeDataLayerLocalizeUtil
{
    private NativeDataLayerLocalizeUtil()
    {
    }

    public static String localizeToLanguage(String key, String language)
    {
        return key;
    }
}
