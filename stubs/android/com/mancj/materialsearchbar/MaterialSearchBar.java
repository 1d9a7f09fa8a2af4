/*
 * Stand-in for com.mancj.materialsearchbar.MaterialSearchBar (the MaterialSearchBar library by mancj,
 * not served by the registry here): only the members SearchActivity calls. A small working bar: a
 * navigation button (icon and the word Back) and a text field; below them, while searching, the
 * last searches (tap one to put it in the field). The keyboard's search action confirms the text
 * to the listener and puts it first in the last searches; the navigation button reports button
 * code 2 (navigation).
 */
package com.mancj.materialsearchbar;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MaterialSearchBar extends LinearLayout {

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }

    public static final int BUTTON_NAVIGATION = 2;

    private final TextView navigation;
    private final EditText searchEdit;
    private final LinearLayout suggestionsView;
    private OnSearchActionListener listener;
    private List<String> suggestions = new ArrayList<>();
    private int maxSuggestionCount = 5;
    private boolean searchEnabled;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        navigation = new TextView(context);
        navigation.setText("Back");
        navigation.setGravity(Gravity.CENTER_VERTICAL);
        navigation.setOnClickListener(v -> {
            if (listener != null) listener.onButtonClicked(BUTTON_NAVIGATION);
        });
        searchEdit = new EditText(context);
        searchEdit.setHint("Search");
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !searchEnabled) setSearchEnabled(true);
        });
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            String text = getText();
            suggestions.remove(text);
            suggestions.add(0, text);
            while (suggestions.size() > maxSuggestionCount) suggestions.remove(suggestions.size() - 1);
            showSuggestions();
            if (listener != null) listener.onSearchConfirmed(text);
            return true;
        });
        bar.addView(navigation, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        bar.addView(searchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar);
        suggestionsView = new LinearLayout(context);
        suggestionsView.setOrientation(VERTICAL);
        suggestionsView.setVisibility(GONE);
        addView(suggestionsView);
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }

    public void setMaxSuggestionCount(int count) {
        maxSuggestionCount = count;
    }

    /** No speech button here: voice search is not offered. */
    public void setSpeechMode(boolean speechMode) {
    }

    public void setLastSuggestions(List<String> suggestions) {
        this.suggestions = new ArrayList<>(suggestions);
        showSuggestions();
    }

    public List<String> getLastSuggestions() {
        return suggestions;
    }

    public void setNavigationIcon(int drawableRes) {
        navigation.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public String getText() {
        return searchEdit.getText().toString();
    }

    public void setText(String text) {
        searchEdit.setText(text);
    }

    public void setCardViewElevation(int elevation) {
        setElevation(elevation);
    }

    public void addTextChangeListener(TextWatcher watcher) {
        searchEdit.addTextChangedListener(watcher);
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public void disableSearch() {
        setSearchEnabled(false);
        searchEdit.clearFocus();
    }

    private void setSearchEnabled(boolean enabled) {
        searchEnabled = enabled;
        showSuggestions();
        if (listener != null) listener.onSearchStateChanged(enabled);
    }

    private void showSuggestions() {
        suggestionsView.removeAllViews();
        for (final String s : suggestions) {
            if (s.isEmpty()) continue;
            TextView row = new TextView(getContext());
            row.setText(s);
            row.setPadding(24, 16, 24, 16);
            row.setOnClickListener(v -> setText(s));
            suggestionsView.addView(row);
        }
        suggestionsView.setVisibility(searchEnabled && suggestionsView.getChildCount() > 0 ? VISIBLE : GONE);
    }
}
