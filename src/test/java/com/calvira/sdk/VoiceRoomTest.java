/*
 * Drives the voice-room feature end to end under Robolectric: each test logs a fresh account into
 * the SDK against StubServer, seeds rooms into its rooms map, then walks the user centre, search,
 * create, channel and member-manager screens. Results are checked both on the screens' lists and
 * on SWVoiceImp.current() or the server's Room records. The helpers chain: voiceMain opens the
 * centre and taps its grid item, search starts from it, and join taps a search row and hands over
 * to channel, which answers the record-audio request the channel screen makes before the room is
 * joined. Every launched screen is kept in screens so that tearDown can leave the room and destroy
 * them.
 */
package com.calvira.sdk;

import static com.calvira.sdk.GameTestSupport.click;
import static com.calvira.sdk.GameTestSupport.type;
import static com.calvira.sdk.GameTestSupport.view;
import static com.calvira.sdk.GameTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.function.base.CalviRaActivity;
import com.calvira.sdk.function.voice.ui.XJVoiceChannelActivity;
import com.calvira.sdk.function.voice.ui.XJVoiceCreateChannelActivity;
import com.calvira.sdk.function.voice.ui.XJVoiceMainActivity;
import com.calvira.sdk.function.voice.ui.XJVoiceMemberManagerActivity;
import com.calvira.sdk.function.voice.ui.XJVoiceSearchChannelActivity;
import com.calvira.sdk.voice.sw.SWVoiceImp;
import com.calvira.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 11: voice rooms from the user centre's 语音对战, through the voice screens, on the stand-in server and voice service. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own GameTestSupport
     * and server state.
     */
    private final GameTestSupport game = new GameTestSupport();
    /**
     * Every controller made through launch, in launch order; tearDown walks it to close the
     * screens.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Login name of the account registered in setUp; rooms whose owner is me make the player the
     * owner, and member rows show it as "用户ID : " + me.
     */
    private String me;

    @Before
    public void setUp() {
        game.start();
        // Set before authorize so that the config served during authorization already carries
        // them; joinsRoomAndSeesItsMembers reads the app id back from the voice service.
        game.server.config.teamRoomStatus = 100;
        game.server.config.teamRoomAppId = "voice-app";
        // Taken before authorize so that the assertion below can show that authorization replaced
        // the voice service instance.
        SWVoiceImp before = SWVoiceImp.current();
        game.authorize();
        // authorization loaded the voice service by its class name
        assertNotSame(before, SWVoiceImp.current());
        // The suffix is nanoTime modulo 1000000, so the name has at most six digits after the
        // prefix; for example, 123456789012 gives voice789012, which makes clashes between
        // registrations unlikely.
        me = game.registerAccount("voice" + System.nanoTime() % 1000000, "secret123");
        game.loginWithAccount(me, "secret123");
    }

    /** The SDK keeps the room across tests: leave it, and close the screens as the system would. */
    @After
    public void tearDown() {
        // Leaves the room before the screens are destroyed, while the voice service still holds
        // the channel.
        VoiceManager.getInstance().leaveChannel();
        // A condition that holds at once, the same pattern tapRow uses after a click, so the leave
        // has its turn before the screens go.
        waitUntil(() -> true);
        for (ActivityController<?> screen : screens) {
            // Only screens still alive are driven through pause, stop and destroy, in the order
            // Android's lifecycle uses.
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T launch(Class<T> type) {
        // Robolectric does not start activities that another screen asks for, so each screen a tap
        // requests is created here and recorded for tearDown.
        ActivityController<T> screen = game.launch(type);
        screens.add(screen);
        return screen.get();
    }

    /** The user centre as the floating ball opens it (page 10), then its 语音对战 item tapped. */
    private Activity voiceMain() {
        ActivityLauncher.startActivity(game.game, 10);
        // A null tapId clicks the whole grid cell rather than a view inside it.
        tapRow(launch(CalviRaActivity.class), "gridView", "tv_name", "语音对战", null);
        return launch(XJVoiceMainActivity.class);
    }

    /** The row of a list or grid whose text view shows the text. */
    private static View row(Activity screen, String listId, String textId, String text) {
        // Each row is built fresh by getView with no view to reuse, so rows that are not laid out
        // on screen can still be matched; the first match wins.
        AdapterView<?> list = (AdapterView<?>) view(screen, listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) view(row, textId)).getText().toString().equals(text)) return row;
        }
        // Failing here names the missing text, so a wrong label shows up as a clear test failure.
        throw new AssertionError("no row " + text);
    }

    /** Taps that row, or its view tapId. */
    private static void tapRow(Activity screen, String listId, String textId, String text, String tapId) {
        View row = row(screen, listId, textId, text);
        (tapId == null ? row : view(row, tapId)).performClick();
        waitUntil(() -> true);
    }

    private static List<String> rows(Activity screen, String textId) {
        // Always reads the list with id lv_list; with no adapter set the result is empty, which
        // the waitUntil conditions treat as not loaded yet.
        AdapterView<?> list = (AdapterView<?>) view(screen, "lv_list");
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) view(list.getAdapter().getView(i, null, list), textId)).getText().toString());
        }
        return texts;
    }

    /** Another player's room on the server, or the player's own when owner is me, with its members. */
    private StubServer.Room room(String name, String owner, String... members) {
        StubServer.Room room = new StubServer.Room();
        // The id is "8" followed by up to six digits; for example, nanoTime ending in 345678 gives
        // "8345678", and the token is derived from it.
        room.roomId = "8" + System.nanoTime() % 1000000;
        room.roomName = name;
        room.owner = owner;
        room.token = "token-" + room.roomId;
        room.microphoneStatus = 100;
        room.joinRoomStatus = 100;
        // Seeded rooms start with 101 here; createsRoom expects 100 on a room created with
        // cb_show_time ticked.
        room.roomDurationStatus = 101;
        // Members are added in argument order, so the owner must also be passed among members to
        // be listed at all.
        for (String member : members) {
            addMember(room, member);
        }
        game.server.rooms.put(room.roomId, room);
        return room;
    }

    private static void addMember(StubServer.Room room, String name) {
        StubServer.Member m = new StubServer.Member();
        m.loginName = name;
        // Uids follow the insertion index, so the first member gets 700 and the second 701;
        // closesMicrophones reads the uid back through member rather than assuming it.
        m.uid = 700 + room.members.size();
        m.microphoneStatus = 100;
        // The owner's entry gets role 100 and everyone else 101, chosen by comparing the name with
        // room.owner.
        m.roomRole = name.equals(room.owner) ? 100 : 101;
        room.members.add(m);
    }

    /** 语音对战 → 加入房间 → the room searched by id. */
    private Activity search(String roomId) {
        click(voiceMain(), "tv_add");
        Activity search = launch(XJVoiceSearchChannelActivity.class);
        type(search, "et_channel_id", roomId);
        click(search, "tv_search");
        // Returns only after the server's answer has filled the result list.
        waitUntil(() -> !rows(search, "tv_id").isEmpty());
        return search;
    }

    private XJVoiceChannelActivity channel() {
        return channel(PackageManager.PERMISSION_GRANTED, 0);
    }

    /**
     * The channel screen started, the player's answer to its record-audio request handed to it, the room joined and
     * its members listed; the screen's clock runs on by late ms before the server's answers come in (a slow network).
     */
    private XJVoiceChannelActivity channel(int answer, long late) {
        XJVoiceChannelActivity channel = launch(XJVoiceChannelActivity.class);
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(channel).getNextStartedActivityForResult();
        } while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction()));
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // The grant is set on the application before the result is delivered, so a permission
            // check made while handling the result already sees it.
            shadowOf(game.application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // Delivers the answer as the system permission screen would: one permission name and its
        // result at the same index.
        shadowOf(channel).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.RECORD_AUDIO})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{answer}));
        // Advances the main looper's clock by late ms; with 0 no time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(late));
        // Ends either when the screen gives up and finishes, as on a refused join or permission,
        // or once member rows appear.
        waitUntil(() -> channel.isFinishing() || !rows(channel, "tv_name").isEmpty());
        return channel;
    }

    private XJVoiceChannelActivity join(StubServer.Room room) {
        // Taps the room row's tv_add button rather than the row itself.
        tapRow(search(room.roomId), "lv_list", "tv_id", room.roomId, "tv_add");
        return channel();
    }

    private StubServer.Member member(StubServer.Room room, String name) {
        for (StubServer.Member m : room.members) {
            if (m.loginName.equals(name)) return m;
        }
        // null means the player is no longer in the server's room; the kick and leave tests assert
        // on that.
        return null;
    }

    @Test
    public void createsRoom() {
        click(voiceMain(), "tv_create");
        Activity create = launch(XJVoiceCreateChannelActivity.class);
        type(create, "et_channel_name", "周末开黑");
        view(create, "cb_show_time").performClick();
        click(create, "btn_create");
        XJVoiceChannelActivity channel = channel();
        assertFalse(channel.isFinishing());
        // Looks the room up by the channel the voice service joined, which proves that the room
        // just created is the one joined.
        StubServer.Room room = game.server.rooms.get(SWVoiceImp.current().getChannelId());
        assertEquals("周末开黑", room.roomName);
        assertEquals(me, room.owner);
        assertEquals(100, room.roomDurationStatus);
        assertEquals("房间ID: " + room.roomId, ((TextView) view(channel, "tv_title")).getText().toString());
        // The subtitle is visible because cb_show_time was ticked before creating.
        assertEquals(View.VISIBLE, view(channel, "tv_subtitle").getVisibility());
    }

    @Test
    public void searchesRoomById() {
        room("晚间组队", "bob", "bob");
        StubServer.Room wanted = room("周末开黑", "carol", "carol");
        click(voiceMain(), "tv_add");
        Activity search = launch(XJVoiceSearchChannelActivity.class);
        // Marks where the request log stands, so only requests made by the empty search are
        // inspected.
        int sent = game.server.requests.size();
        click(search, "tv_search");
        assertEquals("请输入正确的房间号！", GameTestSupport.lastToast());
        assertFalse(game.server.requests.subList(sent, game.server.requests.size()).contains("/web/teamRoomSelect.jhtml"));

        type(search, "et_channel_id", wanted.roomId);
        click(search, "tv_search");
        waitUntil(() -> !rows(search, "tv_id").isEmpty());
        assertEquals(List.of(wanted.roomId), rows(search, "tv_id"));
        assertEquals(List.of("周末开黑"), rows(search, "tv_name"));
    }

    @Test
    public void joinsRoomAndSeesItsMembers() {
        StubServer.Room room = room("晚间组队", "bob", "bob");
        XJVoiceChannelActivity channel = join(room);
        assertEquals(room.roomId, SWVoiceImp.current().getChannelId());
        assertEquals("voice-app", SWVoiceImp.current().getAppId());
        // The owner comes first and the player, appended by the join, comes second.
        assertEquals(List.of("用户ID : bob", "用户ID : " + me), rows(channel, "tv_name"));

        // Added only on the server; the screen must pick carol up without any further tap.
        addMember(room, "carol");
        waitUntil(() -> rows(channel, "tv_name").contains("用户ID : carol"));
    }

    @Test
    public void joinRefusedClosesRoom() {
        StubServer.Room room = room("晚间组队", "bob", "bob");
        Activity search = search(room.roomId);
        // Removed after the search listed it, so the join request that follows is refused.
        game.server.rooms.remove(room.roomId);
        tapRow(search, "lv_list", "tv_id", room.roomId, "tv_add");
        assertTrue(channel().isFinishing());
        assertEquals("加入房间失败！", GameTestSupport.lastToast());
        assertNull(SWVoiceImp.current().getChannelId());
    }

    @Test
    public void closesMicrophones() {
        StubServer.Room room = room("晚间组队", me, me, "bob");
        XJVoiceChannelActivity channel = join(room);
        // As owner, tapping another member's microphone mutes that member's remote audio, keyed by
        // uid.
        tapRow(channel, "lv_list", "tv_name", "用户ID : bob", "iv_microphone");
        int bob = member(room, "bob").uid;
        assertTrue(SWVoiceImp.current().isRemoteAudioMuted(bob));
        // The expected icon is resolved by name through ResourceHelper and compared with the
        // resource id the ImageView was created from.
        int closed = ResourceHelper.getInstance(channel).getDrawableId("ic_xj_microphone_status_3");
        waitUntil(() -> closed == shadowOf(((ImageView) view(row(channel, "lv_list", "tv_name", "用户ID : bob"), "iv_microphone"))
                .getDrawable()).getCreatedFromResId());

        // The current state is read rather than assumed, so the test holds whichever way the room
        // started.
        boolean on = SWVoiceImp.current().isMicrophoneEnabled();
        // the screen's own switch, beside its label (the member rows have views of that id too)
        assertTrue(view((View) view(channel, "tv_microphone").getParent(), "iv_microphone").performClick());
        assertEquals(!on, SWVoiceImp.current().isMicrophoneEnabled());
        // The server's status for the player flips with the switch: turning it off gives 101,
        // turning it on gives 100.
        waitUntil(() -> member(room, me).microphoneStatus == (on ? 101 : 100));
    }

    @Test
    public void kicksMember() {
        StubServer.Room room = room("晚间组队", me, me, "bob", "carol");
        // For the owner, iv_menu opens the member manager; compare leavesRoom, where a plain
        // member's iv_menu leaves instead.
        click(join(room), "iv_menu");
        XJVoiceMemberManagerActivity manager = launch(XJVoiceMemberManagerActivity.class);
        tapRow(manager, "lv_list", "tv_name", "用户ID : bob", "cb_select");
        click(manager, "btn_remove");
        // The manager lists members other than the player, so after the kick only carol remains.
        waitUntil(() -> rows(manager, "tv_name").equals(List.of("用户ID : carol")));
        assertNull(member(room, "bob"));
        assertTrue(member(room, "carol") != null);
    }

    @Test
    public void kickChoiceSurvivesRowReuse() {
        StubServer.Room room = room("晚间组队", me, me, "bob", "carol");
        click(join(room), "iv_menu");
        XJVoiceMemberManagerActivity manager = launch(XJVoiceMemberManagerActivity.class);
        View bob = row(manager, "lv_list", "tv_name", "用户ID : bob");
        view(bob, "cb_select").performClick();
        // the list scrolls: bob's row is reused for carol's
        AdapterView<?> list = (AdapterView<?>) view(manager, "lv_list");
        // Rebinds bob's row view for position 1 (carol, since the manager lists bob then carol); a
        // freshly built bob row must still be checked, so the choice is kept per member and not
        // per view.
        list.getAdapter().getView(1, bob, list);
        assertTrue(((CheckBox) view(row(manager, "lv_list", "tv_name", "用户ID : bob"), "cb_select")).isChecked());
        click(manager, "btn_remove");
        waitUntil(() -> member(room, "bob") == null);
        assertTrue(member(room, "carol") != null);
    }

    @Test
    public void ownerGetsOwnersMicWhenMembersAnswerLate() {
        // the room's own switch opens the owner's mic; others join muted
        StubServer.Room room = room("晚间组队", me, me, "bob");
        tapRow(search(room.roomId), "lv_list", "tv_id", room.roomId, "tv_add");
        // The 1000 ms delay lets the screen's clock run before the member list arrives, and the
        // owner's microphone must still end up enabled.
        XJVoiceChannelActivity channel = channel(PackageManager.PERMISSION_GRANTED, 1000);
        assertTrue(SWVoiceImp.current().isMicrophoneEnabled());
        assertEquals("关闭麦克风", ((TextView) view(channel, "tv_microphone")).getText().toString());
    }

    @Test
    public void centreShowsTheRoomBarToLeaveBy() {
        StubServer.Room room = room("晚间组队", "bob", "bob");
        join(room);
        ActivityLauncher.startActivity(game.game, 10);
        // Reopening the centre while in a room shows its mini bar.
        View bar = view(launch(CalviRaActivity.class), "layout_voice_mini");
        assertEquals(View.VISIBLE, bar.getVisibility());
        click(bar, "iv_out_channel");
        // The same bar view hides once the leave is done.
        waitUntil(() -> bar.getVisibility() == View.GONE);
        assertNull(member(room, me));
        assertNull(VoiceManager.getInstance().getCurrentRoom());
    }

    @Test
    public void reopenedRoomScreenHearsTheRecordAudioAnswer() {
        StubServer.Room room = room("晚间组队", "bob", "bob");
        join(room);
        // 语音对战 while in the room opens the room's screen again, the first one still below it; the new one asks for
        // record-audio (a one-time grant has lapsed) and the player refuses.
        ActivityLauncher.startActivity(game.game, 10);
        tapRow(launch(CalviRaActivity.class), "gridView", "tv_name", "语音对战", null);
        // The second channel screen gets a refusal and must finish, leaving the first screen's
        // room untouched below it.
        XJVoiceChannelActivity again = channel(PackageManager.PERMISSION_DENIED, 0);
        assertTrue(again.isFinishing());
        assertEquals("加入房间失败", GameTestSupport.lastToast());
    }

    @Test
    public void leavesRoom() {
        StubServer.Room room = room("晚间组队", "bob", "bob");
        XJVoiceChannelActivity channel = join(room);
        click(channel, "iv_menu");
        // The screen closes itself once the server confirms the leave.
        waitUntil(channel::isFinishing);
        assertNull(member(room, me));
        assertNull(SWVoiceImp.current().getChannelId());
        assertNull(VoiceManager.getInstance().getCurrentRoom());
        assertEquals("退出房间成功！", GameTestSupport.lastToast());
    }
}
