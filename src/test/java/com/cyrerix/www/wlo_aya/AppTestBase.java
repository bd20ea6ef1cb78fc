/*
 * Base class that runs the app's tests under Robolectric. Before each test it nulls the cached
 * singletons of Firestore, FirebaseAuth and both sign-in helpers, clears the Facebook token, and
 * takes a new Firestore instance. Its helpers seed documents, sign a member in, query Firestore,
 * bind recycled rows and launch activities. Work posted to the main looper runs only when idle()
 * drains it, so every helper that writes, reads or launches calls idle() before returning, and
 * subclasses do the same after clicks.
 */
package com.cyrerix.www.wlo_aya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrerix.www.wlo_aya.Authentication.FacebookAuth;
import com.cyrerix.www.wlo_aya.Authentication.GoogleAuth;
import com.cyrerix.www.wlo_aya.Models.Member;
import com.cyrerix.www.wlo_aya.Utils.DataUtil;
import com.facebook.AccessToken;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Starts every test as a fresh process would: one empty database, nobody signed in, and the
 * app's own singletons unset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Context context;
    protected FirebaseFirestore db;

    @Before
    public void freshProcess() throws Exception {
        // Sets each class's static instance field to null by reflection. If any class lacks a
        // field of that name, getDeclaredField throws and setup fails for every test.
        for (Class<?> type : new Class<?>[]{FirebaseFirestore.class, FirebaseAuth.class, GoogleAuth.class, FacebookAuth.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        AccessToken.setCurrentAccessToken(null);
        context = RuntimeEnvironment.getApplication();
        // Fetched only after the reset above, so each test works with the instance created for it.
        db = FirebaseFirestore.getInstance();
    }

    protected static void idle() {
        // Runs every task queued on the main looper. Callbacks posted there, including Firestore
        // completions, do not fire until this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An unsigned ID token whose claims name the user, as a provider hands it over. */
    protected static String token(String uid, String name) {
        return token("{\"sub\":\"" + uid + "\",\"name\":\"" + name + "\",\"email\":\"" + uid
                + "@example.org\",\"picture\":\"file:///photos/" + uid + ".png\"}");
    }

    protected static String token(String claims) {
        // Joins a fixed first segment, the claims in URL-safe unpadded single-line Base64, and an
        // empty last segment with dots, which gives the three-part shape of a JWT.
        return "e30." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".";
    }

    protected static Member member(String uid, int status, String groupId, int readingStatus) {
        // Every value except the four parameters is fixed, so members differ only by uid, status,
        // group and reading status. The name becomes "Name " + uid, for example "Name u2", which
        // the dialog test expects.
        return new Member(uid, "Name " + uid, uid + "@example.org", null, "EG", new Date(0),
                status, groupId, readingStatus, 0, 0, 1, 0, null);
    }

    /** Writes a document as the app would and lets the write land. */
    protected void seed(String collection, String id, Object data) {
        // set() replaces any document already at that id, and idle() lets the write complete
        // before the test continues.
        db.collection(collection).document(id).set(data);
        idle();
    }

    /** Stores the member's document and saves it as the signed-in member. */
    protected Member signedIn(Member member) {
        seed("Users", member.getUser_id(), member);
        // Saves the same member locally, so the stored document and the saved copy start out
        // identical.
        DataUtil.saveMemberDataIntoSharedPreferences(context, member);
        return member;
    }

    protected QuerySnapshot query(String collection, String field, Object value) {
        Task<QuerySnapshot> task = db.collection(collection).whereEqualTo(field, value).get();
        idle();
        // Task.getResult() throws if the task has not completed, which is why idle() must run
        // first.
        return task.getResult();
    }

    protected <T> T stored(String collection, String field, Object value, Class<T> type) {
        QuerySnapshot snapshot = query(collection, field, value);
        // Returns null when nothing matches; with several matches, only the first document is
        // converted.
        if (snapshot.isEmpty())
            return null;
        DocumentSnapshot document = snapshot.getDocuments().get(0);
        return document.toObject(type);
    }

    /**
     * Binds the adapter's first item, shows a picture as if its load had finished, then binds the
     * second item to the same holder, as a recycled row is bound. Returns the row.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected View recycledRow(RecyclerView.Adapter adapter, int imageId) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The holder is created for item 0's view type and then reused for item 1 without checking
        // its type, as a recycled holder of the same type would be. The adapter must therefore
        // hold at least two items.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        ((ImageView) holder.itemView.findViewById(imageId)).setImageResource(R.drawable.ic_info);
        // Callers then expect the image view to be empty, so binding an item without a picture
        // must clear the one set just before.
        adapter.onBindViewHolder(holder, 1);
        return holder.itemView;
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, and idle() then lets work
        // posted during those callbacks finish.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static Intent nextStarted(Activity activity) {
        // Returns and consumes the next intent the activity started, or null if there is none;
        // each call moves on to the following intent.
        return shadowOf(activity).getNextStartedActivity();
    }
}
