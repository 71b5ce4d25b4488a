package com.bradeno.library.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeno.library.R;

/**
 * 加载状态视图：在内容（布局中写在它里面的子控件）之上切换 加载中 / 空数据 / 出错重试 / 内容 四种状态。
 * 内容显示过一次后即被“锁定”：之后的加载、空数据、出错状态不再盖住已显示的内容，
 * 直到setIsLockContent(false)解锁（如重新加载第一页前）。没有子控件时它只是一层覆盖层。
 */
public class LayoutLoadingView extends FrameLayout {

    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;

    private int state = STATE_CONTENT;
    private boolean lockContent;

    private View stateLayer;
    private View loadingGroup;
    private TextView loadingTitle;
    private View emptyGroup;
    private ImageView emptyIcon;
    private TextView emptyMessage;
    private View errorGroup;
    private TextView errorMessage;
    private Button errorButton;

    public LayoutLoadingView(Context context) {
        this(context, null);
    }

    public LayoutLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stateLayer = LayoutInflater.from(context).inflate(R.layout.lib_layout_loading_view, this, false);
        loadingGroup = stateLayer.findViewById(R.id.loading_view_loading);
        loadingTitle = (TextView) stateLayer.findViewById(R.id.loading_view_loading_title);
        emptyGroup = stateLayer.findViewById(R.id.loading_view_empty);
        emptyIcon = (ImageView) stateLayer.findViewById(R.id.loading_view_empty_icon);
        emptyMessage = (TextView) stateLayer.findViewById(R.id.loading_view_empty_message);
        errorGroup = stateLayer.findViewById(R.id.loading_view_error);
        errorMessage = (TextView) stateLayer.findViewById(R.id.loading_view_error_message);
        errorButton = (Button) stateLayer.findViewById(R.id.loading_view_error_button);
        stateLayer.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The state layer is added after the inflated children so that it draws above them.
        addView(stateLayer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stateLayer.getParent() == null) {
            addView(stateLayer);
        }
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        switchTo(STATE_LOADING);
    }

    /**
     * 隐藏加载状态，显示内容
     */
    public void hideLoading() {
        showContent();
    }

    /**
     * 显示内容，并锁定内容
     */
    public void showContent() {
        lockContent = true;
        switchTo(STATE_CONTENT);
    }

    /**
     * 空数据：图标、提示文字，listener不为空时点击空白页回调它
     */
    public void showEmpty(Drawable icon, String msg, OnClickListener listener) {
        if (!switchTo(STATE_EMPTY)) {
            return;
        }
        emptyIcon.setImageDrawable(icon);
        emptyIcon.setVisibility(icon == null ? GONE : VISIBLE);
        emptyMessage.setText(msg != null ? msg : getResources().getString(R.string.layoutLoadingViewEmpty));
        emptyGroup.setOnClickListener(listener);
        emptyGroup.setClickable(listener != null);
    }

    /**
     * 出错：显示带按钮的重试页，按钮文字为buttonText，点击回调listener
     */
    public void setOnErrorButtonClickListener(String buttonText, OnClickListener listener) {
        if (!switchTo(STATE_ERROR)) {
            return;
        }
        errorMessage.setText(R.string.layoutLoadingViewError);
        errorButton.setText(buttonText != null ? buttonText : getResources().getString(R.string.layoutLoadingViewErrorButton));
        errorButton.setOnClickListener(listener);
    }

    public void setLoadingTitle(String title) {
        loadingTitle.setText(title);
        loadingTitle.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * 锁定时，加载/空数据/出错状态不会盖住已显示的内容
     */
    public void setIsLockContent(boolean lockContent) {
        this.lockContent = lockContent;
    }

    /**
     * 是否正显示状态层（加载中、空数据或出错）
     */
    public boolean isShowing() {
        return state != STATE_CONTENT;
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    public boolean isContentShown() {
        return state == STATE_CONTENT;
    }

    private boolean switchTo(int newState) {
        if (newState != STATE_CONTENT && lockContent && state == STATE_CONTENT) {
            return false;
        }
        state = newState;
        loadingGroup.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        emptyGroup.setVisibility(newState == STATE_EMPTY ? VISIBLE : GONE);
        errorGroup.setVisibility(newState == STATE_ERROR ? VISIBLE : GONE);
        stateLayer.setVisibility(newState == STATE_CONTENT ? GONE : VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateLayer) {
                child.setVisibility(newState == STATE_CONTENT ? VISIBLE : INVISIBLE);
            }
        }
        return true;
    }
}
