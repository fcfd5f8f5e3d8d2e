// Stand-in for AppLovin's AppLovinSdkConfiguration (the AppLovin MAX SDK can't be had here).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
