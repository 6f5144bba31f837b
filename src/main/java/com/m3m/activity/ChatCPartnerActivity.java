/*
 * Shows a chat thread between the signed-in user and one channel partner for a single category,
 * and sends new messages from that screen. Messages live in Firebase under
 * chat/testing5/<managerID>/<cpID>/<categoryID>. A child listener draws each incoming message as a
 * left or right bubble inside a scroll view. Sending writes the message to Firebase under a new
 * push key and copies it to an HTTP AddChat endpoint through MyTask. The sent message appears on
 * screen through the listener, not by drawing it directly. The listener is attached in onCreate
 * and removed in onDestroy.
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
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ChatCPartnerActivity extends AppCompatActivity {
    private Button btn_send_msg;
    private EditText input_msg;
    private TextView textviewchat;
    private LinearLayout llChat;
    private LinearLayout linearLayoutChat;
    /**
     * Push key of the most recently sent message; the same key is the Firebase child name, the
     * uniqueId field and the uniqueId query parameter, so both stores share one id.
     */
    private String temp_key;
    private DatabaseReference root;
    private ChildEventListener listener;
    /**
     * strURL is built by the send handler and read by MyTask when the task is constructed; strLine
     * holds the first line of the server reply for onPostExecute to parse.
     */
    private String strURL, strLine, strEventName, strCategoryName;
    private String strEmailId, strCPID, strCategoryID, strManagerID, strFirstName
            , strLastName, strTypeID;
    private int iFlag = 0;
    private Toolbar toolbar;
    private ScrollView msg_scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_cp);
        // These two extras must be read before initToolBar, which picks its title from them and
        // calls equals on strEventName, so "eventOfferName" has to be present.
        strEventName = getIntent().getStringExtra("eventOfferName");
        strCategoryName = getIntent().getStringExtra("categoryName");
        initToolBar();
        textviewchat = (TextView) findViewById(R.id.textviewchat);
        Toast.makeText(this, "Please wait while your Messages are updated", Toast.LENGTH_LONG).show();
        btn_send_msg = (Button) findViewById(R.id.btn_send_msg);
        input_msg = (EditText) findViewById(R.id.input_msg);
        // llChat and linearLayoutChat are found by the same id; message bubbles are added to
        // llChat.
        llChat = (LinearLayout) findViewById(R.id.linearLayoutChat);
        msg_scroll = (ScrollView) findViewById(R.id.msg_scroll);
        linearLayoutChat = (LinearLayout) findViewById(R.id.linearLayoutChat);
        // The posted second scroll runs after the pending layout pass, when the view's full height
        // is known; the immediate call alone can stop short of the bottom.
        msg_scroll.fullScroll(View.FOCUS_DOWN);
        msg_scroll.post(new Runnable() {
            @Override
            public void run() {
                msg_scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
        // Read through getExtras().get(...).toString(), so the "email" extra must be present or
        // onCreate fails.
        strEmailId = getIntent().getExtras().get("email").toString();
        strCPID = getIntent().getStringExtra("cpID");
        strFirstName = getIntent().getStringExtra("firstName");
        strLastName = getIntent().getStringExtra("lastName");
        strManagerID = getIntent().getStringExtra("managerID");
        strTypeID = getIntent().getStringExtra("typeID");
        strCategoryID = getIntent().getStringExtra("categoryID");
        setTitle(" Room - " + strEmailId);
        // Every read and write in this screen goes through this reference, so manager, partner and
        // category together select one thread.
        root = FirebaseDatabase.getInstance().getReference().child("chat/testing5/" + strManagerID + "/" + strCPID + "/" + strCategoryID);
        input_msg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's Done action reuses the button's click handler, so both paths
                // share the empty check and the send steps.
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
                // An empty field only shows a toast; whitespace-only text is not empty here and is
                // sent.
                if (!input_msg.getText().toString().equals("")) {
                    String msg = input_msg.getText().toString();
                    String msgTim = CurrentDateTime();
                    Map<String, Object> map = new HashMap<String, Object>();
                    // push() creates a time-ordered unique key locally; the message fields are
                    // then written as children of that key.
                    temp_key = root.push().getKey();
                    root.updateChildren(map);
                    DatabaseReference message_root = root.child(temp_key);
                    Map<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("managerId", strManagerID);
                    map2.put("email", strEmailId);
                    map2.put("message", input_msg.getText().toString());
                    map2.put("sendBy", strFirstName + "_" + strLastName);
                    map2.put("uniqueId", temp_key);
                    map2.put("msgDateTime", CurrentDateTime());
                    map2.put("deviceId", "Mobile");
                    map2.put("deviceType", "android");
                    map2.put("typeId", strTypeID);
                    map2.put("categoryID", strCategoryID);
                    // The field names written here sort alphabetically in the exact order that
                    // append_chat_conversation reads them back.
                    message_root.updateChildren(map2);
                    input_msg.setText("");
                    msg_scroll.fullScroll(View.FOCUS_DOWN);
                    // Encode the message so characters like '&' or '#' cannot alter the query
                    String msgParam = msg;
                    try {
                        // URLEncoder turns spaces into '+', which is then rewritten as %20 so the
                        // message keeps its spaces; the other values pass through Uri.encode.
                        msgParam = URLEncoder.encode(msg, "UTF-8").replace("+", "%20");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    strURL = "http://propertyapp.example/PropertyService.svc/AddChat?managerId=" + Uri.encode(strManagerID)
                            + "&email=" + Uri.encode(strEmailId) + "&message=" + msgParam + "&sendBy=" + Uri.encode(strFirstName + "_" + strLastName) + "&uniqueId=" + Uri.encode(temp_key)
                            + "&msgDateTime=" + Uri.encode(msgTim) + "&deviceId=Mobile&deviceType=Android&typeId=" + Uri.encode(strTypeID) + "&categoryId=" + Uri.encode(strCategoryID);
                    strURL = strURL.replaceAll(" ", "%20");
                    // Runs the HTTP copy off the UI thread; the Firebase write above does not wait
                    // for it.
                    new MyTask().execute();
                } else {
                    Toast.makeText(ChatCPartnerActivity.this, "Message is empty!", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Firebase delivers onChildAdded once for each existing message and again for each new
        // one, which fills the screen on open and keeps it current.
        listener = root.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                append_chat_conversation(dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                // A changed message is appended as a new bubble; earlier bubbles are never
                // replaced or removed.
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
        // Detaches the listener so Firebase stops calling into this activity and its views once it
        // is gone.
        root.removeEventListener(listener);
        super.onDestroy();
    }

    /**
     * Sender-side timestamp in the device's default time zone, in the same "dd/MM/yyyy HH:mm:ss"
     * pattern that ChangeDateTimeFormat parses.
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
        if (strEventName.equals(""))
            toolbar.setTitle(strCategoryName);
        else
            toolbar.setTitle(strEventName);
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
     * Turns one message snapshot into a bubble. The loop takes ten children per pass and assigns
     * them by position. It relies on Firebase returning children sorted by key: categoryID,
     * deviceId, deviceType, email, managerId, message, msgDateTime, sendBy, typeId, uniqueId. A
     * snapshot must carry all ten fields for the values to land in the right setters.
     */
    private void append_chat_conversation(DataSnapshot dataSnapshot) {
        Iterator i = dataSnapshot.getChildren().iterator();
        while (i.hasNext()) {
            Message objMessage = new Message();
            // Appending "" turns each value into text; a missing value becomes the string "null".
            objMessage.setCategoryId(((DataSnapshot) i.next()).getValue() + "");
            objMessage.setDeviceId(((DataSnapshot) i.next()).getValue() + "");
            objMessage.setDeviceType(((DataSnapshot) i.next()).getValue() + "");
            objMessage.setEmail(((DataSnapshot) i.next()).getValue() + "");
            objMessage.setManagerID(((DataSnapshot) i.next()).getValue() + "");
            objMessage.setMessage(((DataSnapshot) i.next()).getValue() + "");
            objMessage.setMsgDateTime(((DataSnapshot) i.next()).getValue() + "");
            objMessage.setSendBy(((DataSnapshot) i.next()).getValue() + "");
            objMessage.setTypeID(((DataSnapshot) i.next()).getValue() + "");
            objMessage.setUniqueId(((DataSnapshot) i.next()).getValue() + "");
            LinearLayout.LayoutParams llpLeft = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llpLeft.setMargins(10, 10, 50, 10);
            LinearLayout.LayoutParams llpRight = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llpRight.setMargins(50, 10, 10, 10);
            // typeId "4" is drawn on the left with the sender name, with underscores turned back
            // into spaces; "5" is drawn on the right without a name. Any other typeId draws
            // nothing.
            if (objMessage.getTypeID().equalsIgnoreCase("4")) {
                appendSenderText(objMessage.getSendBy().replace("_", " ") + ": " + objMessage.getMessage() + "\n" + this.ChangeDateTimeFormat(objMessage.getMsgDateTime()));
            } else if (objMessage.getTypeID().equalsIgnoreCase("5")) {
                appendReceiverText(objMessage.getMessage() + "\n" + this.ChangeDateTimeFormat(objMessage.getMsgDateTime()));
            }
        }
        msg_scroll.fullScroll(View.FOCUS_DOWN);
        msg_scroll.post(new Runnable() {
            @Override
            public void run() {
                msg_scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Reformats a stored timestamp from "dd/MM/yyyy HH:mm:ss" to "dd MMM yyyy HH:mm", dropping the
     * seconds and showing a short month name. If parsing fails, it logs the error and returns
     * null.
     */
    private String ChangeDateTimeFormat(String oldDate) {
        String newDate = null;
        SimpleDateFormat input = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy HH:mm");
        try {
            Date oneWayTripDate = input.parse(oldDate);
            Log.i("Old Date", oneWayTripDate.toString());
            newDate = output.format(oneWayTripDate);
            Log.i("New Date", newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * Builds a black-on-background bubble aligned to the start edge, with the wider margin on the
     * right.
     */
    private void appendSenderText(String message) {
        TextView txtView = new TextView(this);
        txtView.setBackgroundResource(R.drawable.rectangle_left);
        txtView.setText(message);
        txtView.setPadding(10, 10, 10, 10);
        txtView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 25, 25, 10);
        layoutParams.gravity = Gravity.START;
        txtView.setLayoutParams(layoutParams);
        txtView.setGravity(Gravity.LEFT);
        llChat.addView(txtView);
    }

    /**
     * Builds a white-text bubble aligned to the end edge, mirroring appendSenderText's margins.
     */
    private void appendReceiverText(String message) {
        TextView txtView = new TextView(this);
        txtView.setBackgroundResource(R.drawable.rectangle);
        txtView.setText(message);
        txtView.setPadding(10, 10, 10, 10);
        txtView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(25, 25, 5, 10);
        layoutParams.gravity = Gravity.END;
        txtView.setLayoutParams(layoutParams);
        txtView.setGravity(Gravity.RIGHT);
        llChat.addView(txtView);
    }

    private class MyTask extends AsyncTask<Void, Void, Void> {
        /**
         * Copies the URL when the task is created on the UI thread, so a later send that
         * overwrites the activity field cannot change this request.
         */
        private final String strURL = ChatCPartnerActivity.this.strURL;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String strJSON = strURL;
                java.net.URL json = new URL(strJSON);
                URLConnection jc = json.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                try {
                    // Only the first line of the reply is kept; the server's JSON is expected on
                    // that one line.
                    strLine = reader.readLine();
                } finally {
                    reader.close();
                }
            } catch (MalformedURLException exception) {
                exception.printStackTrace();
                // funFail posts its toast to the UI thread, which is why it can be called from
                // this background method.
                funFail("Cloud Server is not responding!");
            } catch (IOException exception) {
                exception.printStackTrace();
                funFail("Cloud Server is not responding!");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // A statusCode of "0" shows the server's msg with a retry prompt, and any other
                // code shows nothing. A null or unparsable reply falls into the catch and shows
                // the generic failure toast.
                JSONObject jsonObject = new JSONObject(strLine).getJSONObject("AddChatResult");
                if (jsonObject.length() > 0) {
                    String strStatusCode = jsonObject.getString("statusCode").toString();
                    if (strStatusCode.equals("0")) {
                        String strMessage = jsonObject.getString("msg").toString();
                        funFail(strMessage + " Please Try Again!");
                    }
                }
            } catch (Exception e) {
                funFail("Cloud Server is not responding!");
            }
            super.onPostExecute(result);
        }

    }

    public void funFail(final String msg) {
        // May be called from the background task, so the toast is posted to the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChatCPartnerActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
