// Stand-in for the ad service's initialisation status, which is not served: it holds nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
