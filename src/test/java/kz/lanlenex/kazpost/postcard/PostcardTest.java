/*
 * Walks the postcard flow through its activities in Robolectric against the stub server. The flow
 * is: pick a photo, optionally add text, choose a frame, fill the addresses and reach the final
 * screen. From there the card goes to the payment page, whose return links are replayed. Separate
 * tests cover the status check, the crop and frame sizes, and picture scaling. Each step's next
 * screen is taken from the application's queue of started activities and built in turn, so the
 * helpers chain screens in the order the app requires. Screens share state through the front
 * shared preferences and files in app storage, and the tests read these back to compare with what
 * the server received.
 */
package kz.lanlenex.kazpost.postcard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.edmodo.cropper.cropwindow.edge.Edge;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import kz.lanlenex.kazpost.Async;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.postcard.*;
import kz.lanlenex.kazpost.image.BitmapScaler;
import stubserver.StubServer;

/** Job 19: the postcard, from the online services' intent to the payment page and back, and its status. */
@RunWith(RobolectricTestRunner.class)
public class PostcardTest {
    /**
     * The application context that helpers use to read preferences and files and to reach the
     * started-activity queue.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Started before each test so that every screen's requests reach the stub server.
        Async.startServer();
    }

    @Test
    public void createsCardUpToPaymentPage() throws Exception {
        PostcardFinalActivity card = fillCard("Hello");
        assertNotNull(((ImageView) card.findViewById(R.id.front_image)).getDrawable());
        // Flipping the card shows its back, where the price label is read.
        card.findViewById(R.id.action_flip).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Payment 250 KZT", ((TextView) card.findViewById(R.id.price)).getText().toString());
        // Paying starts the transaction screen, whose WebView loads the payment address.
        WebView web = (WebView) build(PostcardTransactionActivity.class, pay(card)).findViewById(R.id.webview);

        List<StubServer.Request> cards = StubServer.received("www.postoffice.example", "/ru/services/postcard/message/create");
        // The last logged create request belongs to this card; earlier entries in the log can come
        // from other tests.
        StubServer.Request sent = cards.get(cards.size() - 1);
        assertTrue(sent.secure);
        // The uploaded img file must match the photo saved on the device byte for byte.
        assertArrayEquals(savedPhoto(), sent.files.get("img"));
        // Hello and right come from applyText, and frame 1 from pickFrame. country_type comes from
        // the spinner selection in fillAddress, and to_code from fillAddress setting every text
        // field to 010000.
        assertEquals("Hello right 1 1 010000", sent.param("content") + " " + sent.param("align") + " " + sent.param("frame")
                + " " + sent.param("country_type") + " " + sent.param("to_code"));
        assertEquals("+77011234567 Anna Anna Ivanova 010000", sent.param("from_phone") + " " + sent.param("profile_id") + " " + sent.param("from_name"));
        assertEquals("epay.kkb.kz", Uri.parse(shadowOf(web).getLastLoadedUrl()).getHost());
        assertEquals("anna@mail.example", link(web, "email"));
        // The signed order travels Base64-encoded in the page address. Decoding with flags 0 gives
        // the order text checked next.
        String order = new String(Base64.decode(link(web, "Signed_Order_B64"), 0));
        // The order id follows the count of create requests plus 1000. For example, when the log
        // holds 3 create requests, the order must read order_id="1003".
        assertTrue(order, order.contains("order_id=\"" + (1000 + cards.size()) + "\" amount=\"250\""));

        // a stored photo that can't be read leaves the preview without it and without the frame
        context.deleteFile(context.getSharedPreferences("front", 0).getString("file_path", ""));
        assertNull(((ImageView) build(PostcardFinalActivity.class, card.getIntent()).findViewById(R.id.front_frame)).getDrawable());
    }

    @Test
    public void paidReturnShowsResultAndSharesCardImage() throws Exception {
        // A card without text is enough to reach payment.
        Intent toPay = pay(fillCard(null));
        WebView web = (WebView) build(PostcardTransactionActivity.class, toPay).findViewById(R.id.webview);
        // Navigation to the BackLink address, here with a slash appended, is taken as a paid
        // return. It starts the main screen, which shows the paid dialog.
        visit(web, link(web, "BackLink") + "/");
        build(PostcardMainActivity.class, started());
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(result.isShowing());
        // The dialog names the card by the id extra that the final screen put in the payment
        // intent.
        assertEquals("Postcard No. " + toPay.getIntExtra("id", 0) + " has been paid", shadowOf(result).getMessage().toString());

        // Registers an app that handles image sends, so the share button has a target to resolve
        // to.
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = twitter.activityInfo.name = "com.twitter.android";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), twitter);
        result.findViewById(R.id.share_twitter).performClick();
        // The share is addressed to that package's component. Its stream extra points to a file
        // holding the saved photo's bytes.
        Intent share = started();
        assertEquals("com.twitter.android", share.getComponent().getPackageName());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(savedPhoto(), Files.readAllBytes(new File(image.getPath()).toPath()));
    }

    @Test
    public void cardStaysUnpaidUnlessPageReturnsToBackLink() throws Exception {
        Intent toPay = pay(fillCard(null));
        PostcardTransactionActivity pay = build(PostcardTransactionActivity.class, toPay);
        WebView web = (WebView) pay.findViewById(R.id.webview);
        // Reloading the page's own address is not a return, so the payment screen stays open.
        visit(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(pay.isFinishing());
        // FailureBackLink finishes the screen without starting another one, so the card stays
        // unpaid.
        visit(web, link(web, "FailureBackLink"));
        assertTrue(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());

        // Back on a fresh payment screen asks for confirmation. The positive button leads to the
        // main screen.
        build(PostcardTransactionActivity.class, toPay).onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        build(PostcardMainActivity.class, started());
        // The latest dialog is not showing: no paid notice followed the closed confirmation.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void statusShowsStoredOrderAndAboutOpens() throws Exception {
        // The id of the newly ordered card, which the status screen is expected to prefill.
        int id = pay(fillCard(null)).getIntExtra("id", 0);
        PostcardMainActivity main = main();
        main.findViewById(R.id.move_status).performClick();
        PostcardCheckActivity check = build(PostcardCheckActivity.class, started());
        EditText number = (EditText) check.findViewById(R.id.check_status);
        TextView status = (TextView) check.findViewById(R.id.status_result);
        assertEquals(String.valueOf(id), number.getText().toString());
        check.findViewById(R.id.send).performClick();
        // The status request runs asynchronously, and the wait ends when any text appears.
        Async.idleUntil(() -> status.getText().length() > 0);
        assertEquals("Status: Awaiting payment", status.getText().toString());
        // The status request must go over a secure connection.
        assertTrue(StubServer.received("www.postoffice.example", "/en/services/postcard/status/" + id).get(0).secure);
        number.setText("999");
        check.findViewById(R.id.send).performClick();
        // The field already holds a Status line, so the wait is for different text.
        Async.idleUntil(() -> !status.getText().toString().startsWith("Status"));
        assertEquals("The status could not be checked", status.getText().toString());

        main.findViewById(R.id.move_about).performClick();
        assertEquals("About", build(PostcardAboutActivity.class, started()).getSupportActionBar().getTitle().toString());
    }

    /** Crop box, saved picture and frame follow the card's orientation and whether it has text. */
    @Test
    public void cropAndFrameFollowOrientationAndText() throws Exception {
        PostcardActivity photo = pickPhoto();
        // Portrait without text uses the full 1240x1748 area and the url_full_v frame.
        assertCard(photo, 1240, 1748, "url_full_v");
        // Text takes part of the height: 1748 becomes 1473 and the frame key drops full. Hi uses 2
        // characters, leaving 298.
        assertEquals("298 characters left", applyText(photo, "Hi"));
        assertCard(photo, 1240, 1473, "url_v");
        // Flipping turns the card to landscape. With text the height is 965 instead of the full
        // 1240.
        photo.findViewById(R.id.image_flip).performClick();
        assertCard(photo, 1748, 965, "url");
        // Empty text removes the text, giving the full landscape size again.
        applyText(photo, "");
        assertCard(photo, 1748, 1240, "url_full");
    }

    /** A picture past one limit is scaled by the smaller ratio, so it fits both. */
    @Test
    public void scaledPictureFitsBothLimits() {
        // A 1000x1000 picture against limits of 800x2000 gives ratios of 0.8 and 2. The smaller
        // ratio, 0.8, applies to both sides, giving 800x800.
        Bitmap scaled = BitmapScaler.scaleAndRotate(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888), 800, 2000, 0);
        assertEquals("800x800", scaled.getWidth() + "x" + scaled.getHeight());
    }

    private void assertCard(PostcardActivity photo, int width, int height, String frameKey) throws Exception {
        float ratio = (float) width / height;
        // The crop window's edges must keep the card's ratio within 0.01. For example, 1240/1748
        // is about 0.709.
        assertEquals(ratio, (Edge.RIGHT.getCoordinate() - Edge.LEFT.getCoordinate()) / (Edge.BOTTOM.getCoordinate() - Edge.TOP.getCoordinate()), 0.01);
        // Next saves the cropped picture and passes its file name in file_path.
        shadowOf(photo).clickMenuItem(R.id.action_next);
        Intent toFrames = started();
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decoding bounds only reads the width and height without loading the pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(context.openFileInput(toFrames.getStringExtra("file_path")), null, size);
        assertEquals(width + "x" + height, size.outWidth + "x" + size.outHeight);

        PostcardFrameActivity frames = build(PostcardFrameActivity.class, toFrames);
        ViewPager pager = pickFrame(frames);
        // Picasso hands its results over after a delay on the looper clock: let it run while waiting.
        Async.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            int shown = 0;
            for (int i = 0; i < pager.getChildCount(); i++) {
                Drawable frame = ((ImageView) pager.getChildAt(i)).getDrawable();
                if (frame != null) {
                    // Each loaded frame image must match the card's ratio, with a looser allowance
                    // of 0.02.
                    assertEquals(ratio, (float) frame.getIntrinsicWidth() / frame.getIntrinsicHeight(), 0.02);
                    shown++;
                }
            }
            return shown == 2;
        });
        shadowOf(frames).clickMenuItem(R.id.action_next);
        started();
        JSONObject frame = new JSONObject(StubServer.readData("postcard-data.json")).getJSONArray("frames").getJSONObject(0);
        // The stored frame_uri must equal the value under frameKey in the first frame entry of the
        // data file the stub server serves.
        assertEquals(frame.getString(frameKey), context.getSharedPreferences("front", 0).getString("frame_uri", ""));
    }

    private PostcardMainActivity main() {
        return build(PostcardMainActivity.class, new Intent(context, PostcardMainActivity.class).putExtra("form_position", "Postcard"));
    }

    /** Main screen, create, and a landscape photo picked as a file in the chooser. */
    private PostcardActivity pickPhoto() throws Exception {
        // Create on the main screen starts the photo screen.
        main().findViewById(R.id.move_next).performClick();
        PostcardActivity photo = build(PostcardActivity.class, started());
        // Pick starts a chooser, which the test answers below with a file address.
        photo.findViewById(R.id.image_pick).performClick();
        File file = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 400x300 picture is wider than it is tall, so it is a landscape photo.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is delivered for the chooser intent. The second of looper time then lets the
        // picture load and the crop window take its ratio.
        shadowOf(photo).receiveResult(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return photo;
    }

    /** Types the text aligned right; returns the characters left that the dialog showed. */
    private static String applyText(PostcardActivity photo, String text) {
        photo.findViewById(R.id.image_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.message_text)).setText(text);
        ((Spinner) dialog.findViewById(R.id.message_align)).setSelection(3);
        // Read before confirming; setText has already updated the remaining count.
        String left = ((TextView) dialog.findViewById(R.id.message_remaining)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return left;
    }

    /** Waits for the server's frames and picks frame 1. */
    private static ViewPager pickFrame(PostcardFrameActivity frames) throws Exception {
        ViewPager pager = (ViewPager) frames.findViewById(R.id.frame_pager);
        // The server sends three frames, and the wait ends when all three are in the adapter.
        Async.idleUntil(() -> pager.getAdapter().getCount() == 3);
        // Page 1 is the frame the create request later sends as frame=1.
        pager.setCurrentItem(1);
        return pager;
    }

    /** Photo (with the text, if any), frame 1, both addresses in Kazakhstan: the final screen. */
    private PostcardFinalActivity fillCard(String text) throws Exception {
        PostcardActivity photo = pickPhoto();
        // Text is optional, and null skips the text dialog.
        if (text != null) {
            applyText(photo, text);
        }
        shadowOf(photo).clickMenuItem(R.id.action_next);
        PostcardFrameActivity frames = build(PostcardFrameActivity.class, started());
        pickFrame(frames);
        shadowOf(frames).clickMenuItem(R.id.action_next);
        PostcardAddressActivity address = build(PostcardAddressActivity.class, started());
        fillAddress(address);
        shadowOf(address).clickMenuItem(R.id.action_next);
        return build(PostcardFinalActivity.class, started());
    }

    private static void fillAddress(PostcardAddressActivity address) {
        // Sets 010000 in every text field directly under the scroll view's first child. The fields
        // set by id below replace that value if they are among them.
        ViewGroup form = (ViewGroup) ((ViewGroup) address.findViewById(R.id.address_scroll)).getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText) {
                ((EditText) form.getChildAt(i)).setText("010000");
            }
        }
        ((EditText) address.findViewById(R.id.address_from_email)).setText("anna@mail.example");
        ((EditText) address.findViewById(R.id.from_phone)).setText("+77011234567");
        ((EditText) address.findViewById(R.id.address_from_name)).setText("Anna");
        ((EditText) address.findViewById(R.id.from_surname)).setText("Ivanova");
        ((Spinner) address.findViewById(R.id.address_country_type)).setSelection(1);
        shadowOf(getMainLooper()).idle();
    }

    private Intent pay(PostcardFinalActivity card) throws Exception {
        card.findViewById(R.id.action_pay).performClick();
        return started();
    }

    /** A parameter of the payment page's address, e.g. a return link the app gave it. */
    private static String link(WebView web, String name) {
        // Reads the parameter from the address the WebView last loaded, not from page content.
        return Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter(name);
    }

    /** Plays the payment page's navigation to url, as the WebView reports it to the app's client. */
    private static void visit(WebView web, String url) {
        // Calls the app's WebViewClient directly as if a page had started loading. The idle then
        // runs whatever the app posted in response.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(getMainLooper()).idle();
    }

    private byte[] savedPhoto() throws Exception {
        // The saved photo's file name is kept in the front preferences and resolved under the
        // app's files directory.
        String name = context.getSharedPreferences("front", 0).getString("file_path", "");
        return Files.readAllBytes(new File(context.getFilesDir(), name).toPath());
    }

    private Intent started() throws Exception {
        // Uses the application's queue, which every screen shares, so starts made by any activity
        // are found. get removes the intent, so each call returns the next start.
        ShadowApplication app = shadowOf((Application) context);
        Async.idleUntil(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
