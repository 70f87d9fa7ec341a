// Stand-in for the TopOn ads SDK's download-confirmation details, a type of the banner listener's
// onDownloadConfirm that the ad adapter only logs. The stand-in network serves no app downloads.
package com.anythink.core.api;

/**
 * Has no fields here, while the SDK's class carries the download details.
 */
public class ATNetworkConfirmInfo {
}
