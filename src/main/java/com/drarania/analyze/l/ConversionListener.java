/*
 * Callback base with empty defaults for attribution data success and failure, so subclasses
 * override only the result they handle.
 */
package com.drarania.analyze.l;

import java.util.Map;

public abstract class ConversionListener {

    public void onConversionDataSuccess (Map<String, String> map){

    }

    public void onConversionDataFail (String errorMessage){

    }
}
