/*
 * A chat input bar that inflates its layout, wires an edit box, a send button and an emoji toggle,
 * and reports user actions to the listener held by the base class. Text reaches the listener by
 * two routes: a click on the send button, or an editor action from the IME send action or an Enter
 * press. Both routes capture the text, clear the box and then call onSendBtnClicked; without a
 * listener, neither route clears or sends. The send button shows only while the box has text, and
 * the isKeyDown flag kept by the key listener gates sending by Enter.
 */
package com.yy.dreamer.privatechat.biz.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.dreamer.privatechat.api.RichTextRenderer;
import com.yy.dreamer.privatechat.api.PrivateChatRegistry;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.Objects;

public class PrivateChatMenu extends PrivateChatMenuBase implements View.OnClickListener {

    private static final String TAG = "PrivateChatMenu";
    private EditText editText;
    private View sendButton;
    private CheckBox emojiButton;
    private FrameLayout editTextLayout;

    public PrivateChatMenu(Context context) {
        super(context);
        initView(context);
    }

    public PrivateChatMenu(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor, so initView runs once on this path rather
        // than twice.
        this(context, attrs, 0);
    }

    public PrivateChatMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        // Inflates into this view itself, so the findViewById calls below find the inflated
        // children and must come after this line.
        LayoutInflater.from(context).inflate(R.layout.widget_private_chat_menu, this);
        editText = findViewById(R.id.et_sendmessage);
        editTextLayout = findViewById(R.id.edittext_layout);
        sendButton = findViewById(R.id.btn_send);
        emojiButton = findViewById(R.id.btn_emoji);
        // Installs a list holding only EMOTICON. afterTextChanged runs the renderer only while
        // features is non-null.
        setFeatures(new ArrayList<Feature>() {{
            add(Feature.EMOTICON);
        }});

        sendButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        editText.setOnClickListener(this);

        // Focus is requested before the focus listener is attached, so this initial focus does not
        // trigger onEditTextClicked.
        editText.requestFocus();
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.info(TAG, "OnFocusChangeListener hasFocus=" + hasFocus);
                // Gaining focus is reported like a tap on the box, while losing focus is only
                // logged.
                if (hasFocus) {
                    if (PrivateChatMenu.this.listener != null) {
                        PrivateChatMenu.this.listener.onEditTextClicked();
                    }
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Visibility follows the text on every change. For example, deleting the last
                // character hides the send button.
                if (!TextUtils.isEmpty(s)) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
                if (PrivateChatMenu.this.listener != null) {
                    PrivateChatMenu.this.listener.onTyping(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped for empty text or when no features list is set. A null renderer from the
                // registry throws NullPointerException.
                if (s.length() > 0 && features != null) {
                    RichTextRenderer textApi = PrivateChatRegistry.INSTANCE.getTextApi();
                    Objects.requireNonNull(textApi);
                    textApi.getSpannableString(PrivateChatMenu.this.getContext(), s);
                }
            }
        });

        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.debug(TAG, "keyCode:" + keyCode + " action:" + event.getAction());
                // Only KEYCODE_ENTER events change isKeyDown. A DOWN sets it and an UP clears
                // it.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        isKeyDown = true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        isKeyDown = false;
                    }
                }
                // Returns false so the event carries on to the EditText's own key handling, which
                // raises the editor action.
                return false;
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.info(TAG, "actionId: " + actionId);
                boolean sendKeyDown = false;
                // The event is null for editor actions not raised by Enter, so only Enter key
                // events set sendKeyDown.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    sendKeyDown = true;
                }
                // Enter sends only on its ACTION_DOWN while isKeyDown is true. The key listener
                // sets isKeyDown only for KEYCODE_ENTER presses. An IME send action sends
                // regardless.
                boolean downWillSend = sendKeyDown && event.getAction() == KeyEvent.ACTION_DOWN && isKeyDown;
                // For example, IME_ACTION_SEND with a null event sends, while an Enter ACTION_UP
                // never sends.
                boolean willSend = actionId == EditorInfo.IME_ACTION_SEND || downWillSend;
                if (willSend) {
                    // Text is read before the box is cleared so the listener gets what was typed.
                    // Empty text is passed on as it is.
                    final String sendContent = editText.getText().toString();
                    if (listener != null) {
                        editText.setText("");
                        listener.onSendBtnClicked(sendContent);
                    }
                    // Consumes the action even with no listener, in which case the text stays in
                    // the box.
                    return true;
                }
                return false;
            }
        });

        editText.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {

            @Override
            public void onViewDetachedFromWindow(View v) {
                Logger.info(TAG, "editText onViewDetachedFromWindow, clearFocus");
                // Clears focus when the box leaves the window, so a detached box does not keep
                // focus.
                v.clearFocus();
            }

            @Override
            public void onViewAttachedToWindow(View v) {

            }
        });
    }

    private boolean isKeyDown = false; //按键按下状态, onEditorAction中回车发送时需为true

    @Override
    public void insertText(CharSequence text) {
        // Inserts at the selection start, so a selected range is kept rather than replaced.
        // showInput then updates the layout, focus, keyboard and send button for the new text.
        int index = editText.getSelectionStart();
        Editable edit = editText.getEditableText();
        edit.insert(index, text);
        showInput();
    }

    public void resetEmojiButton() {
        emojiButton.setChecked(false);
    }

    protected void showInput() {
        editTextLayout.setVisibility(View.VISIBLE);
        editText.requestFocus();
        showKeyboard();
        // Sets the send button from the current text by the same rule as onTextChanged.
        sendButton.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public EditText getEditText() {
        return editText;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            if (listener != null) {
                final String content = editText.getText().toString();
                // Same capture, clear and send order as the editor action path, and nothing
                // happens without a listener.
                editText.setText("");
                listener.onSendBtnClicked(content);
            }
        } else if (id == R.id.btn_emoji) {
            // The edit layout is made visible even when no listener is set.
            editTextLayout.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onToggleEmojiBtnClicked();
            }
        } else if (id == R.id.et_sendmessage) {
            if (listener != null) {
                listener.onEditTextClicked();
            }
        }
    }

}
