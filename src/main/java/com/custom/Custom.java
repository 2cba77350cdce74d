/*
 * Stores the interstitial ad unit and the debug and release links in the static fields of Params,
 * where other code reads them; GamesListActivity uses Params.ADMOB_INTERSTITIAL as its fallback ad
 * unit.
 */
package com.custom;

import com.custom.model.Params;

public class Custom {

    public static void initCustomLib(String admobInterstitial,String debug,String release){
        Params.ADMOB_INTERSTITIAL = admobInterstitial;
        Params.DEBUG_LINK = debug;
        Params.RELEASE_LINK = release;
    }

}
