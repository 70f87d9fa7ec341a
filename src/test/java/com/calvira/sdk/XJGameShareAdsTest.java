/*
 * Runs XJGame's share and ad calls end to end under Robolectric and checks what reaches the game's
 * listeners, the share apps and the server. Each test first sets the server's config (share
 * platforms or TopOn units) and, for ads, the ATSDK.PLACEMENTS the ad network can serve. It then
 * calls game.authorize() so the SDK picks that config up, and only after that logs in a new player
 * where one is needed. Listeners append short strings to heard, and tests wait on heard or on the
 * server's recorded requests and bodies, because answers arrive asynchronously. The share apps,
 * placements and SDK config maps are static and outlive a test, so setUp and some tests reset
 * them.
 */
package com.calvira.sdk;

import static com.calvira.sdk.GameTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.calvira.sdk.base.ads.AdsException;
import com.calvira.sdk.base.ads.OnCalviRaAdsListener;
import com.calvira.sdk.base.ads.XJAdPosition;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.share.XJOnGetShareLinkListener;
import com.calvira.sdk.base.share.XJOnShareListener;
import com.calvira.sdk.base.share.XJShareInfo;
import com.calvira.sdk.base.share.XJSharePlatform;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.beforelogin.RegisterFragment;
import com.calvira.sdk.function.login.LoginHomeActivity;
import com.calvira.sdk.share.CalviRaShareWBImp;
import com.calvira.sdk.share.CalviRaShareWXImp;
import com.calvira.sdk.share.CalviRaShareXHSImp;
import com.calvira.sdk.share.ShareAppStandIn;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 12 and 13: share and ads from XJGame, against the stand-in server, share modules and TopOn. */
@RunWith(RobolectricTestRunner.class)
public class XJGameShareAdsTest {

    /**
     * JUnit 4 builds a new instance for each test method, so game and heard start empty in every
     * test; only static state carries over from one test to the next.
     */
    private final GameTestSupport game = new GameTestSupport();
    /** What the game's share and ad listeners heard, in order. */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        game.start();
        // These app objects are static final, so a change made by one test would leak into later
        // tests without these resets: shareRefusals uninstalls WeChat and
        // sharesThroughEachConfiguredPlatform makes Weibo cancel. No test changes the Xiaohongshu
        // app, and it is not reset.
        CalviRaShareWXImp.app.appInstalled = true;
        CalviRaShareWXImp.app.userAction = ShareAppStandIn.UserAction.SHARE;
        CalviRaShareWBImp.app.userAction = ShareAppStandIn.UserAction.SHARE;
    }

    // ------------------------------------------------------------------ share

    @Test
    public void eachPlayerGetsTheirOwnShareLink() {
        shareOn();
        for (int player = 1; player <= 2; player++) {
            loggedIn();
            XJGame.getShareLink(linkListener());
            // player changes with the loop, so the lambda needs this effectively final copy. After
            // the first player heard holds one entry; after the second it holds two.
            int links = player;
            waitUntil(() -> heard.size() == links);
            // The server sends this link URL-encoded, so matching the plain text here shows it
            // arrives decoded. The code ends with the player's userNo, which differs per account,
            // so each player's link differs.
            assertEquals("link " + game.server.url() + "/web/share.html?shareCode=shareCode" + game.loggedIn.getUserNo(), heard.get(player - 1));
            // Logging out and clearing game.loggedIn makes the next loggedIn() register and log in
            // a different player instead of reusing this one.
            XJGame.logoutAccount();
            game.loggedIn = null;
        }
    }

    @Test
    public void sharesThroughEachConfiguredPlatform() {
        shareOn();
        loggedIn();
        XJShareInfo info = new XJShareInfo();
        info.shareUrl = game.server.url() + "/web/share.html?shareCode=shareCode7";

        XJGame.onShare(game.game, XJSharePlatform.SHARE_PLATFORM_LINK, info, shareListener("link"));
        waitUntil(() -> heard.contains("link success"));
        // A link share puts the URL on the device clipboard and shows a toast; it does not hand
        // the share to any app.
        assertEquals(info.shareUrl, AppUtils.getClipboardContent(game.game));
        assertEquals("复制成功！", GameTestSupport.lastToast());
        // getOrDefault is used because no share report may have arrived yet, and a plain get would
        // pass null to contains. The link platform reports shareType 1005, its code in the
        // configured list.
        waitUntil(() -> game.server.lastBodies.getOrDefault("/web/callbackShareCfg.jhtml", "").contains("\"shareType\":1005"));

        XJGame.onShare(game.game, XJSharePlatform.SHARE_PLATFORM_WX, info, shareListener("wx"));
        waitUntil(() -> heard.contains("wx success"));
        // This checks for the same object, not an equal copy. The last element is taken because
        // received is static and still holds shares from earlier tests.
        assertSame(info, CalviRaShareWXImp.app.received.get(CalviRaShareWXImp.app.received.size() - 1));
        // lastBodies keeps only the latest body per path, so seeing 1001 here means the WeChat
        // report has replaced the link one.
        waitUntil(() -> game.server.lastBodies.get("/web/callbackShareCfg.jhtml").contains("\"shareType\":1001"));

        // A cancelled share still sends a report, with Weibo's code 1003, as the wait below shows.
        CalviRaShareWBImp.app.userAction = ShareAppStandIn.UserAction.CANCEL;
        XJGame.onShare(game.game, XJSharePlatform.SHARE_PLATFORM_WB, info, shareListener("wb"));
        waitUntil(() -> heard.contains("wb cancel"));
        assertSame(info, CalviRaShareWBImp.app.received.get(CalviRaShareWBImp.app.received.size() - 1));
        waitUntil(() -> game.server.lastBodies.get("/web/callbackShareCfg.jhtml").contains("\"shareType\":1003"));
    }

    @Test
    public void sharesThroughXiaohongshuAndWithoutWeChat() {
        // A game that set share up in no earlier authorization of this process.
        ReflectionHelpers.<Map<?, ?>>getStaticField(SdkConfig.class, "shareConfigMap").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(ShareManager.class, "shareImpls").clear();
        // Only Xiaohongshu (1004) and link (1005) are configured, so WeChat has no entry here.
        shareOn("[{\"sharingPlatform\":\"1004\"},{\"sharingPlatform\":\"1005\"}]");
        loggedIn();
        XJShareInfo info = new XJShareInfo();
        info.shareUrl = game.server.url() + "/web/share.html?shareCode=shareCode8";

        XJGame.onShare(game.game, XJSharePlatform.SHARE_PLATFORM_LINK, info, shareListener("link"));
        // Both shares start before either is awaited; the expected order below puts the link
        // answer first.
        XJGame.onShare(game.game, XJSharePlatform.SHARE_PLATFORM_XHS, info, shareListener("xhs"));
        waitUntil(() -> heard.size() == 2);
        assertEquals("[link success, xhs success]", heard.toString());
        assertSame(info, CalviRaShareXHSImp.app.received.get(CalviRaShareXHSImp.app.received.size() - 1));
        waitUntil(() -> game.server.lastBodies.get("/web/callbackShareCfg.jhtml").contains("\"shareType\":1004"));
    }

    @Test
    public void shareRefusals() {
        shareOn();
        XJShareInfo info = new XJShareInfo();
        // Every share in this test uses an empty shareUrl. Before login nothing reacts to it;
        // after login the link share refuses it.
        info.shareUrl = "";
        // The report count is taken before the calls, so the check below can show that the QQ
        // share sends no report.
        int reports = reports();
        // Before login nothing is shared or reported, and the server gives no share link.
        XJGame.onShare(game.game, XJSharePlatform.SHARE_PLATFORM_LINK, info, shareListener("guest"));
        XJGame.getShareLink(linkListener());
        // Exactly one entry is expected: the guest share's listener hears nothing, so the only
        // entry is the share-link failure, refused because no account is logged in.
        waitUntil(() -> heard.size() == 1);
        assertEquals("[link fail 账号不存在]", heard.toString());
        heard.clear();
        loggedIn();
        // A platform without a share module: nothing either.
        XJGame.onShare(game.game, XJSharePlatform.SHARE_PLATFORM_QQ, info, shareListener("qq"));
        // Nothing is expected to arrive, so there is no condition to wait for; settle runs pending
        // work before the counts are compared.
        GameTestSupport.settle();
        assertEquals(reports, reports());
        assertTrue(heard.toString(), heard.isEmpty());

        XJGame.onShare(game.game, XJSharePlatform.SHARE_PLATFORM_LINK, info, shareListener("link"));
        // Only the WeChat app object is uninstalled, so the error below carries WeChat's
        // not-installed message.
        CalviRaShareWXImp.app.appInstalled = false;
        XJGame.onShare(game.game, XJSharePlatform.SHARE_PLATFORM_WX, info, shareListener("wx"));
        // The link error is expected first, even though both shares were started together.
        waitUntil(() -> heard.size() == 2);
        assertEquals("[link error 分享链接为空, wx error 未安装微信]", heard.toString());

        // The server has no share link for the game (share is off there).
        game.server.config.gameShareStatus = 0;
        XJGame.getShareLink(linkListener());
        // This is the third entry, at index 2, after the two share errors.
        waitUntil(() -> heard.size() == 3);
        assertEquals("link fail 分享信息为空，请联系sdk 排查配置", heard.get(2));
    }

    @Test
    public void reportsTheShareCodeAfterRegistration() {
        ClipboardManager clipboard = (ClipboardManager) game.application.getSystemService(Context.CLIPBOARD_SERVICE);
        // The code is padded with spaces, while the value the server is expected to record below
        // is trimmed.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", " shareCode4711 "));
        // This is set before shareOn, so the authorization that shareOn runs fetches the config
        // with it.
        game.server.config.noPhoneRegisterStatus = "100";
        shareOn();
        XJGame.login(game.game, game.loginCallBack());
        Activity home = game.launch(LoginHomeActivity.class).get();
        GameTestSupport.settle();
        GameTestSupport.click(home, "ll_oversea_login");
        View register = GameTestSupport.dialogView(home, RegisterFragment.class);
        // The register form comes with an account name already filled in; it is read here so the
        // server's account can be looked up by that name afterwards.
        String name = ((EditText) GameTestSupport.view(register, "et_account")).getText().toString();
        GameTestSupport.type(register, "et_password", "secret123");
        GameTestSupport.view(register, "cb_select_agreement").performClick();
        // Registration itself is not awaited. The wait below checks both that the account exists
        // and that the invite code reached it.
        GameTestSupport.click(register, "btn_register");
        // The invite is credited to the player who registered.
        waitUntil(() -> game.server.accounts.containsKey(name) && "shareCode4711".equals(game.server.accounts.get(name).invitedWith));
    }

    /**
     * Configures WeChat (1001), Weibo (1003) and link (1005), the codes the share tests wait for
     * in the reports; Xiaohongshu is not included.
     */
    private void shareOn() {
        shareOn("[{\"sharingPlatform\":\"1001\"},{\"sharingPlatform\":\"1003\"},{\"sharingPlatform\":\"1005\"}]");
    }

    private void shareOn(String platforms) {
        game.server.config.gameShareStatus = 100;
        game.server.config.gameShareList = platforms;
        // Authorizing last makes the SDK fetch a config that already has share on with these
        // platforms.
        game.authorize();
    }

    private void loggedIn() {
        // nanoTime modulo 1000000 gives a suffix of up to six digits, such as sharer482913. Two
        // calls in one test get different names in practice, which matters because the server
        // refuses a name that is already taken.
        String name = game.registerAccount("sharer" + System.nanoTime() % 1000000, "secret123");
        game.loginWithAccount(name, "secret123");
    }

    private int reports() {
        // Counts the share reports the server has received so far by comparing each recorded path
        // with the report path.
        return (int) game.server.requests.stream().filter("/web/callbackShareCfg.jhtml"::equals).count();
    }

    /**
     * Both outcomes start with "link", just like entries from a share listener named "link". A
     * failure here is told apart by "fail"; a share error uses "error".
     */
    private XJOnGetShareLinkListener linkListener() {
        return new XJOnGetShareLinkListener() {
            @Override
            public void onGetShareUrlSuc(String url) {
                heard.add("link " + url);
            }

            @Override
            public void onGetShareUrlFail(String msg) {
                heard.add("link fail " + msg);
            }
        };
    }

    /**
     * Each call gets its own listener tagged with name, so entries from shares started together
     * can be told apart.
     */
    private XJOnShareListener shareListener(String name) {
        return new XJOnShareListener() {
            @Override
            public void onShareCancel() {
                heard.add(name + " cancel");
            }

            @Override
            public void onShareError(XJBaseException e) {
                heard.add(name + " error " + e.getMessage());
            }

            @Override
            public void onShareSuc() {
                heard.add(name + " success");
            }
        };
    }

    // ------------------------------------------------------------------ ads

    @Test
    public void showsRewardedAndInterstitialAds() {
        // Login comes after topOnOn because the rewarded ad's extras are checked to carry this
        // player's userNo.
        topOnOn();
        loggedIn();
        // Registering a placement loads its ad right away, so each listener hears "loaded" without
        // any show.
        XJGame.registerAds(game.game, XJAdType.AD_TYPE_REWARDED, "coins", adListener("reward"));
        XJGame.registerAds(game.game, XJAdType.AD_TYPE_INTERSTITIAL, "pause", adListener("inter"));
        // The two loads finish in no fixed order, so contains is used instead of comparing a list.
        waitUntil(() -> heard.size() == 2);
        assertTrue(heard.toString(), heard.contains("reward loaded unit-r") && heard.contains("inter loaded unit-i"));
        // The reward is verified for the player who watches.
        assertEquals(game.loggedIn.getUserNo(), ATRewardVideoAd.EXTRAS.get(ATRewardVideoAd.EXTRAS.size() - 1).get("user_id"));

        heard.clear();
        // The placement values set in topOnOn are expected back as one thousandth: 20 gives 0.02
        // here, 10 gives 0.01 for the interstitial and 5 gives 0.005 for the banner.
        XJGame.showAds(game.game, XJAdType.AD_TYPE_REWARDED, "coins", null);
        waitUntil(() -> heard.size() == 4);
        // For the rewarded ad, the reward comes before "shown". The final "loaded" entry means the
        // ad loads again after it closes, ready for the next show.
        assertEquals("[reward reward unit-r 0.02, reward shown unit-r 0.02, reward closed unit-r 0.02, reward loaded unit-r]", heard.toString());

        heard.clear();
        XJGame.showAds(game.game, XJAdType.AD_TYPE_INTERSTITIAL, "pause", null);
        waitUntil(() -> heard.size() == 4);
        // The interstitial reports "shown" first and then the reward, the reverse of the rewarded
        // ad's order.
        assertEquals("[inter shown unit-i 0.01, inter reward unit-i 0.01, inter closed unit-i 0.01, inter loaded unit-i]", heard.toString());
    }

    @Test
    public void showsABannerUntilClosedOrDestroyed() {
        // No player logs in here; a banner loads and shows without one.
        topOnOn();
        XJGame.registerAds(game.game, XJAdType.AD_TYPE_BANNER, "bottom", adListener("banner"));
        // The banner is shown right after registering, before its load is awaited.
        XJGame.showAds(game.game, XJAdType.AD_TYPE_BANNER, "bottom", XJAdPosition.AD_POSITION_BOTTOM);
        // The banner's loaded item has a null placementId, unlike the rewarded and interstitial
        // items.
        waitUntil(() -> heard.contains("banner loaded null"));
        ViewGroup content = game.game.findViewById(android.R.id.content);
        // The banner view is expected as the last child of the activity's content view.
        ATBannerView banner = (ATBannerView) content.getChildAt(content.getChildCount() - 1);
        // Only the vertical bits are compared, because the layout gravity may also carry
        // horizontal ones.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);

        // Closing from the view tells the listener "closed" with the unit and amount, and takes
        // the view off the screen.
        banner.close();
        waitUntil(() -> heard.contains("banner closed unit-b 0.005"));
        assertNull(banner.getParent());

        XJGame.showAds(game.game, XJAdType.AD_TYPE_BANNER, "bottom", XJAdPosition.AD_POSITION_TOP);
        // Showing again reuses the same view, now at the top, instead of creating a new one.
        assertSame(content, banner.getParent());
        // onDestroy takes the banner that is showing off the screen.
        XJGame.onDestroy();
        assertNull(banner.getParent());
    }

    @Test
    public void adRefusals() {
        topOnOn();
        XJGame.registerAds(game.game, XJAdType.AD_TYPE_REWARDED, "nope", adListener("reward"));
        XJGame.registerAds(game.game, XJAdType.AD_TYPE_INTERSTITIAL, "nope", adListener("inter"));
        XJGame.registerAds(game.game, XJAdType.AD_TYPE_BANNER, "nope", adListener("banner"));
        // There is no waitUntil before this check: an unknown place name fails inside registerAds
        // itself, with "display failed 40001" for every ad type.
        assertEquals("[reward display failed 40001, inter display failed 40001, banner display failed 40001]", heard.toString());

        // Configured, but the network has no such ad to serve.
        heard.clear();
        // The config still lists these units, but the ad network now has nothing to serve for
        // them.
        ATSDK.PLACEMENTS.remove("unit-r");
        ATSDK.PLACEMENTS.remove("unit-i");
        ATSDK.PLACEMENTS.remove("unit-b");
        XJGame.registerAds(game.game, XJAdType.AD_TYPE_REWARDED, "coins", adListener("reward"));
        XJGame.registerAds(game.game, XJAdType.AD_TYPE_INTERSTITIAL, "pause", adListener("inter"));
        XJGame.registerAds(game.game, XJAdType.AD_TYPE_BANNER, "bottom", adListener("banner"));
        XJGame.showAds(game.game, XJAdType.AD_TYPE_BANNER, "bottom", XJAdPosition.AD_POSITION_TOP);
        waitUntil(() -> heard.size() == 3);
        // The rewarded failure carries 40003; the interstitial and banner failures carry 40004.
        assertTrue(heard.toString(), heard.contains("reward load failed 40003") && heard.contains("inter load failed 40004")
                && heard.contains("banner load failed 40004"));
        // Showing an ad that isn't loaded tries to load it again.
        heard.clear();
        // No "shown" entry appears here; the show attempt ends in a new load failure.
        XJGame.showAds(game.game, XJAdType.AD_TYPE_REWARDED, "coins", null);
        waitUntil(() -> heard.size() == 1);
        assertEquals("[reward load failed 40003]", heard.toString());

        // A later authorization turns ads off: as in a process that never had them.
        heard.clear();
        game.events.clear();
        // Authorizing again applies this changed switch to an SDK that already has TopOn set up.
        game.server.config.topOnStatus = "101";
        game.authorize();
        XJGame.registerAds(game.game, XJAdType.AD_TYPE_REWARDED, "coins", adListener("reward"));
        // The answer comes during registerAds itself, with 40002 rather than the 40001 given for
        // an unknown place name.
        assertEquals("[reward load failed 40002]", heard.toString());
    }

    private void topOnOn() {
        // Each ad type gets one unit, keyed by the place name the tests pass to registerAds and
        // showAds.
        game.server.config.topOnStatus = "100";
        game.server.config.topOnAppId = "a1";
        game.server.config.topOnAppKey = "k1";
        game.server.config.topOnRewardedUnits = "[{\"placeName\":\"coins\",\"adUnitId\":\"unit-r\"}]";
        game.server.config.topOnInterstitialUnits = "[{\"placeName\":\"pause\",\"adUnitId\":\"unit-i\"}]";
        game.server.config.topOnBannerUnits = "[{\"placeName\":\"bottom\",\"adUnitId\":\"unit-b\"}]";
        // These are the placements the ad network can serve; adRefusals removes them again so that
        // loads fail.
        ATSDK.PLACEMENTS.put("unit-r", 20d);
        ATSDK.PLACEMENTS.put("unit-i", 10d);
        ATSDK.PLACEMENTS.put("unit-b", 5d);
        // Authorization comes after both the config and the placements are in place, so the SDK
        // sets TopOn up with them.
        game.authorize();
    }

    /**
     * Load and display failures record only the error code; the other events record the item's
     * placementId, and all but "loaded" also record its amount.
     */
    private OnCalviRaAdsListener adListener(String name) {
        return new OnCalviRaAdsListener() {
            @Override
            public void onLoadSuc(XJRewardItem item) {
                heard.add(name + " loaded " + item.placementId);
            }

            @Override
            public void onLoadFailed(AdsException e) {
                heard.add(name + " load failed " + e.getCode());
            }

            @Override
            public void onDisplaySuc(XJRewardItem item) {
                heard.add(name + " shown " + item.placementId + " " + item.amount);
            }

            @Override
            public void onDisplayFailed(AdsException e) {
                heard.add(name + " display failed " + e.getCode());
            }

            @Override
            public void onAdClose(XJRewardItem item) {
                heard.add(name + " closed " + item.placementId + " " + item.amount);
            }

            @Override
            public void onAdReward(XJRewardItem item) {
                heard.add(name + " reward " + item.placementId + " " + item.amount);
            }
        };
    }
}
