/*
 * Runs a chat screen whose messages live in a Firebase Realtime Database node, with the node path
 * built from the intent extras. onCreate reads the extras, builds the database reference, wires
 * the send button and the keyboard Done action, and registers a child listener that draws each
 * stored and newly added message as a bubble in the scrolling layout. Sending writes a new pushed
 * child holding the message fields, then starts MyTask, which sends the same fields to an HTTP
 * service and shows a toast if the reply reports status 0. The click handler sets strURL before
 * MyTask copies it, and the background thread writes strLine for onPostExecute to parse.
 */
package com.m3m.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.m3m.R;
import com.m3m.utils.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {

    private Button btn_send_msg;
    private EditText input_msg;
    private TextView textviewchat;

    private DatabaseReference root;
    private ChildEventListener listener;
    /**
     * Key of the most recently pushed message; it becomes the child name, the uniqueId field and
     * the uniqueId query parameter of the same send.
     */
    private String temp_key;

    /**
     * Rebuilt on every send; each MyTask copies it when constructed, so a later send cannot change
     * a request already queued.
     */
    private String strURL;
    /**
     * First line of the HTTP reply, written on the background thread in doInBackground and parsed
     * on the UI thread in onPostExecute.
     */
    private String strLine, strEmailId, strCPID, strFirstName, strLastName, strCPMemberID, strTypeID, strCategoryID, strCategoryName;
    private LinearLayout llCompose;

    private Toolbar toolbar;
    private int iFlag=0;
    private ScrollView msg_scroll;
    /**
     * Both fields are bound to the same view id, linearLayoutChat; bubbles are added through
     * llChat.
     */
    private LinearLayout llChat, linearLayoutChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Must be read before initToolBar, which uses it as the toolbar title.
        strCategoryName=getIntent().getStringExtra("categoryName");
        initToolBar();
        Toast.makeText(ChatActivity.this, "Please wait while your Messages are updated", Toast.LENGTH_LONG).show();
        textviewchat = (TextView) findViewById(R.id.textviewchat);
        btn_send_msg = (Button) findViewById(R.id.btn_send_msg);
        input_msg = (EditText) findViewById(R.id.input_msg);
        llChat = (LinearLayout) findViewById(R.id.linearLayoutChat);
        msg_scroll = (ScrollView) findViewById(R.id.msg_scroll);

        linearLayoutChat = (LinearLayout) findViewById(R.id.linearLayoutChat);
        // A scroll made before the first layout pass may have no effect, so it is repeated in a
        // posted Runnable that runs after the pending view work.
        msg_scroll.fullScroll(ScrollView.FOCUS_DOWN);
        msg_scroll.post(new Runnable() {
            @Override
            public void run() {
                msg_scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        // The email extra is required: a missing one makes get() return null and toString() throw,
        // whereas the getStringExtra reads below just yield null.
        strEmailId = getIntent().getExtras().get("email").toString();
        strCPID = getIntent().getStringExtra("cpID");
        strFirstName = getIntent().getStringExtra("firstName");
        strLastName = getIntent().getStringExtra("lastName");
        strCPMemberID = getIntent().getStringExtra("memberID");
        strTypeID = getIntent().getStringExtra("typeID");
        strCategoryID = getIntent().getStringExtra("categoryID");

        setTitle(" Room - " + strEmailId);

        // For example, cpID "12", memberID "7" and categoryID "3" give chat/testing5/12/7/3; a
        // null extra is concatenated as the text "null".
        root = FirebaseDatabase.getInstance().getReference().child("chat/testing5/" + strCPID + "/" + strCPMemberID + "/" + strCategoryID);

        // Routes the keyboard Done action through the same send path as tapping the button.
        input_msg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btn_send_msg.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        btn_send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an exactly empty string is rejected; whitespace-only text is still sent.
                if (!input_msg.getText().toString().equals("")) {

                    final String msg = input_msg.getText().toString();
                    final String msgTim = CurrentDateTime();
                    Map<String, Object> map = new HashMap<String, Object>();
                    // push() generates the key on the client, so it is known before any write
                    // reaches the server.
                    temp_key = root.push().getKey();
                    root.updateChildren(map);

                    DatabaseReference message_root = root.child(temp_key);
                    Map<String, Object> map2 = new HashMap<String, Object>();
                    // These ten keys must match the ten reads in append_chat_conversation, which
                    // sorted alphabetically are categoryId, deviceId, deviceType, email,
                    // managerId, message, msgDateTime, sendBy, typeId, uniqueId.
                    map2.put("managerId", strCPID);
                    map2.put("email", strEmailId);
                    map2.put("message", input_msg.getText().toString());
                    map2.put("sendBy", strFirstName + "_" + strLastName);
                    map2.put("uniqueId", temp_key);
                    map2.put("msgDateTime", msgTim);
                    map2.put("deviceId", "Mobile");
                    map2.put("deviceType", "android");
                    map2.put("typeId", strTypeID);
                    map2.put("categoryId", strCategoryID);

                    message_root.updateChildren(map2);
                    input_msg.setText("");
                    msg_scroll.fullScroll(ScrollView.FOCUS_DOWN);
                    // Each value is passed through Uri.encode, so spaces, ampersands and slashes
                    // in the message or timestamp cannot break the query string; deviceType is
                    // "android" in the database but "Android" here.
                    strURL = "http://chatservice.example/PropertyService.svc/AddChat?managerId=" + Uri.encode(strCPID)
                            + "&email=" + Uri.encode(strEmailId) + "&message=" + Uri.encode(msg) + "&sendBy=" + Uri.encode(strFirstName + "_" + strLastName)
                            + "&uniqueId=" + Uri.encode(temp_key) + "&msgDateTime=" + Uri.encode(msgTim) + "&deviceId=Mobile&deviceType=Android&typeId=" + Uri.encode(strTypeID) + "&categoryId=" + Uri.encode(strCategoryID);
                    strURL = strURL.replaceAll(" ", "%20");
                    // Because MyTask copies strURL in a field initializer, the URL just built is
                    // captured here.
                    new MyTask().execute();
                } else

                {
                    Toast.makeText(ChatActivity.this, "Message is empty!", Toast.LENGTH_SHORT).show();
                }
            }


        });
        // onChildAdded fires once for each message already stored and then for each new one, which
        // fills the screen on entry; a changed message is appended again as a new bubble rather
        // than replacing the old one.
        listener = root.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                append_chat_conversation(dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                append_chat_conversation(dataSnapshot);

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaching here stops database callbacks from adding views to a destroyed activity.
        root.removeEventListener(listener);
        super.onDestroy();
    }

    /**
     * Produces the timestamp stored with each message in the pattern dd/MM/yyyy HH:mm:ss, using
     * the device's default time zone; ChangeDateTimeFormat parses exactly this pattern.
     */
    private String CurrentDateTime() {
        Date curDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String DateToStr = format.format(curDate);
        System.out.println(DateToStr);
        return DateToStr;
    }

    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(strCategoryName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Treats the snapshot as one message node and pulls exactly ten children per pass in key
     * order, so a node must hold exactly those ten fields; fewer make next() throw, and extra keys
     * shift values into the wrong setters.
     */
    private void append_chat_conversation(DataSnapshot dataSnapshot) {

        // Children arrive sorted by key, so the fields are read in alphabetical key order
        Iterator i = dataSnapshot.getChildren().iterator();


        while (i.hasNext()) {
            final Message message = new Message();
            message.setCategoryId("" + ((DataSnapshot) i.next()).getValue());
            message.setDeviceId("" + ((DataSnapshot) i.next()).getValue());
            message.setDeviceType("" + ((DataSnapshot) i.next()).getValue());
            message.setEmail("" + ((DataSnapshot) i.next()).getValue());
            message.setManagerID("" + ((DataSnapshot) i.next()).getValue());
            message.setMessage("" + ((DataSnapshot) i.next()).getValue());
            message.setMsgDateTime("" + ((DataSnapshot) i.next()).getValue());
            message.setSendBy("" + ((DataSnapshot) i.next()).getValue());
            message.setTypeID("" + ((DataSnapshot) i.next()).getValue());
            message.setUniqueId("" + ((DataSnapshot) i.next()).getValue());

            LinearLayout.LayoutParams llpLeft = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llpLeft.setMargins(10, 20, 50, 10);

            LinearLayout.LayoutParams llpRight = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llpRight.setMargins(50, 20, 10, 10);

            // Type "5" shows the sender's name, with its underscore turned back into a space, in a
            // left bubble, type "4" shows only the text in a right bubble, and any other type is
            // not drawn.
            if(message.getTypeID().equalsIgnoreCase("5")){

                appendSenderText(message.getSendBy().replace("_"," ") + ": " + message.getMessage()+"\n" + ChangeDateTimeFormat(message.getMsgDateTime()));
            }
            else if (message.getTypeID().equalsIgnoreCase("4"))
            {
                appendReceiverText(message.getMessage() +"\n" + ChangeDateTimeFormat(message.getMsgDateTime()));
            }
        }
        // Same two-step scroll as in onCreate, so the newest bubble is visible once it has been
        // laid out.
        msg_scroll.fullScroll(ScrollView.FOCUS_DOWN);
        msg_scroll.post(new Runnable() {
            @Override
            public void run() {
                msg_scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Reformats a stored timestamp for display, dropping the seconds and abbreviating the month in
     * the default locale, e.g. dd/MM/yyyy HH:mm:ss becomes dd MMM yyyy HH:mm; if parsing fails the
     * method returns null, which the caller concatenates as "null".
     */
    private String ChangeDateTimeFormat(String oldDate)
    {String newDate = null;
        final String OLD_FORMAT = "dd/MM/yyyy HH:mm:ss";
        final String NEW_FORMAT = "dd MMM yyyy HH:mm";

        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
        SimpleDateFormat sdf1 = new SimpleDateFormat(NEW_FORMAT);

        try {
            Date d = sdf.parse(oldDate);
            Log.i("Old Date", d.toString());
            newDate = sdf1.format(d);
            Log.i("New Date", newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }
    /**
     * Adds a left-aligned bubble with black text on the rectangle_left background; the wider right
     * margin keeps it off the right edge.
     */
    private void appendSenderText(String message) {


        TextView msg = new TextView(this);
        msg.setBackgroundResource(R.drawable.rectangle_left);

        msg.setText(message);
        msg.setPadding(10, 10, 10, 10);
        msg.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 25, 25, 10);
        params.gravity = Gravity.START;
        msg.setLayoutParams(params);
        msg.setGravity(Gravity.LEFT);

        llChat.addView(msg);
    }

    /**
     * Mirror of appendSenderText: right-aligned, white text on the rectangle background, with the
     * wider margin on the left.
     */
    private void appendReceiverText(String message) {

        TextView msg = new TextView(this);
        msg.setBackgroundResource(R.drawable.rectangle);

        msg.setText(message);
        msg.setPadding(10, 10, 10, 10);
        msg.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(25, 25, 5, 10);
        params.gravity = Gravity.END;
        msg.setLayoutParams(params);
        msg.setGravity(Gravity.RIGHT);
        llChat.addView(msg);
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token to pass, so nothing is done.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Posts the toast to the UI thread, which lets doInBackground call it from its worker thread.
     */
    public void funFail(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChatActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the chat message to the web service and reports a failed status.
     */
    private class MyTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs when new MyTask() is evaluated, freezing the URL of the send that created this
         * task.
         */
        private final String strURL = ChatActivity.this.strURL;
        @Override
        protected Void doInBackground(Void... params) {
            try {
                String strJSON = strURL;
                URL json = new URL(strJSON);
                URLConnection jc = json.openConnection();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(jc.getInputStream()));
                try {
                    // Only the first line is kept, so the reply is expected to be a single-line
                    // JSON document.
                    strLine = reader.readLine();
                } finally {
                    reader.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                funFail("Cloud Server is not responding!");
            } catch (IOException e) {
                e.printStackTrace();
                funFail("Cloud Server is not responding!");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Expects a reply shaped like {"AddChatResult": {"statusCode": ..., "msg": ...}};
                // any parse error, including a missing key or a null strLine, lands in the catch
                // and shows the generic toast.
                JSONObject jsonObject = new JSONObject(strLine).getJSONObject("AddChatResult");
                // Only statusCode "0" is reported, as the server's msg plus " Please Try Again!";
                // any other status is treated as success and shows nothing.
                if (jsonObject.length() > 0 && jsonObject.getString("statusCode").toString().equals("0")) {
                    funFail(jsonObject.getString("msg").toString() + " Please Try Again!");
                }
            } catch (
                    Exception ex
                    )

            {
                funFail("Cloud Server is not responding!");
            }
            super.onPostExecute(result);
        }
    }

}
