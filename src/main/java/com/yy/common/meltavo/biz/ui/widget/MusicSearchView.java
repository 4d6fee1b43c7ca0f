/*
 * A search box widget that inflates its layout in the (Context, AttributeSet) constructor, wires
 * an EditText and a clear icon, and reports user activity to one SearchListener. Typing updates
 * the clear icon's visibility and passes the raw text on. The IME search key passes the trimmed
 * text only when it is non-empty, and gaining focus is reported too. setSearchContent and
 * onClearClick change the text in code, which also runs the text watcher and so notifies the
 * listener.
 */
package com.yy.common.meltavo.biz.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.util.KeyboardUtils;

public class MusicSearchView extends RelativeLayout {

    private static final String TAG = "MusicSearchView";

    private EditText etSearch;

    private SearchListener searchListener;

    public MusicSearchView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML. Inflating with this as parent attaches the layout's
     * children to this RelativeLayout before initViews looks them up by id.
     */
    public MusicSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.homeapi_music_search_widget, this);
        initViews(view);
    }

    public MusicSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews(View view) {
        etSearch = view.findViewById(R.id.et_music_search_content);
        etSearch.getRootView().setBackgroundColor(Color.WHITE);
        ImageView clearView = view.findViewById(R.id.iv_music_clear_search_content);
        // Focus is requested before the focus listener is attached, so this initial focus does not
        // trigger onSearchHasFocus.
        etSearch.requestFocus();
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(v, hasFocus));
        clearView.setOnClickListener(v -> onClearClick(v));
        etSearch.setOnEditorActionListener((v, actionId, event) -> onEditorActionSearch(v, actionId, event));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // INVISIBLE keeps the icon's space in the layout. For example, typing "a" shows
                // the icon, and deleting back to "" hides it again.
                clearView.setVisibility(TextUtils.isEmpty(content) ? INVISIBLE : VISIBLE);
                searchListener.onSearchTextChanged(content);
            }
        });
    }

    private void onSearchFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            searchListener.onSearchHasFocus();
        }
    }

    private void onClearClick(View view) {
        // Setting empty text runs afterTextChanged, which hides the clear icon and sends "" to
        // onSearchTextChanged before focus and the keyboard are handled.
        etSearch.setText("");
        etSearch.requestFocus();
        if ((Activity) getContext() != null) {
            KeyboardUtils.hideSoftInput((Activity) getContext(), etSearch);
        }
    }

    private boolean onEditorActionSearch(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String content = etSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                if (searchListener != null) {
                    searchListener.onSearchContent(content);
                }
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default action handling
        // still runs after the listener.
        return false;
    }

    public EditText getEtSearch() {
        return etSearch;
    }

    public void setOnSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * searchContent must not be null, because its length places the cursor; for "abc" the cursor
     * goes to 3. setText also fires the watcher, so the listener sees the new text before focus is
     * cleared.
     */
    public void setSearchContent(String searchContent) {
        etSearch.setText(searchContent);
        etSearch.setSelection(searchContent.length());
        etSearch.clearFocus();
    }

    /**
     * Callbacks come only from this view's handlers. onSearchTextChanged gets untrimmed text,
     * including "", while onSearchContent gets trimmed, non-empty text.
     */
    public interface SearchListener {

        /**
         * 当输入框获得焦点时的回调
         */
        void onSearchHasFocus();

        /**
         * 当输入内容发生变化时的回调
         */
        void onSearchTextChanged(String content);

        /**
         * 当用户点击搜索键时的回调
         */
        void onSearchContent(String content);
    }
}
