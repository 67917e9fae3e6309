/*
 * Extends WebView so that tapping a word in loaded HTML selects it and passes it to a Java bridge
 * registered as TextSelection. loadDataWithBaseURL injects a script into the page head.
 * onTouchEvent records the touch-down point and tracks movement. A tap without movement calls
 * performClick, which runs the script's selectWordAt at the tap point converted to CSS pixels.
 */
package com.jalvovia.ieltsfull.dictionarylibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.dictionary.JavascriptBridge;
import app.dictionary.NoOpLongClickListener;

public class WebViewBase extends WebView {
  /**
   * performClick sends the selection script only when this bridge is set.
   */
  public JavascriptBridge textSelectionBridge;
  /**
   * Starts at 1 and is replaced in init by the display density.
   */
  public float density = 1.f;

  public WebViewBase(Context context) {
    super(context);
    init();
  }

  public WebViewBase(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public WebViewBase(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Converts px to dp using the display's metrics.
   */
  public final float pxToDp(float px) {
    // Divides by densityDpi / 160; at 480 dpi the factor is 3, so 300 px becomes 100.
    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    float logicalDensity = metrics.densityDpi / 160.0f;
    return px / logicalDensity;
  }

  @SuppressLint("SetJavaScriptEnabled")
  public void init() {
    density = getContext().getResources().getDisplayMetrics().density;

    final WebSettings settings = getSettings();
    // JavaScript is needed for the injected selection script and the bridge calls.
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);

    // Long presses are turned off and handed to NoOpLongClickListener, leaving word selection to
    // taps.
    setLongClickable(false);
    setOnLongClickListener(new NoOpLongClickListener(this));
  }

  public void setTextSelectionBridge(JavascriptBridge textSelectionBridge) {
    this.textSelectionBridge = textSelectionBridge;
    // The name TextSelection matches window.TextSelection, which the injected script calls for
    // jsSelectWord and jsError.
    this.addJavascriptInterface( this.textSelectionBridge, "TextSelection");
  }

  @Override
  public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    int pos = data.indexOf("<head>");

    // pos+6 points just past "<head>" (6 characters), so the script opens the head content. A
    // <head> at index 0 is not injected.
    if (pos > 0) {
      String prefixData = data.substring(0, pos + 6);
      // selectWordAt(x, y) takes the caret range at the point, expands it to a word and sends
      // non-blank text to jsSelectWord. It highlights the word and clears it after 500 ms. A link
      // is followed instead, and audio or form elements are ignored.
      prefixData += "<script>var android={};android.selection={},android.selection.clearSelected=function(){window.getSelection().removeAllRanges()},android.selection.timeoutCallBack=0,android.selection.selectWordAt=function(e,o){try{window.clearTimeout(android.selection.timeoutCallBack);var n=window.getSelection();n.removeAllRanges();var t=document.caretRangeFromPoint(e,o),i=document.elementFromPoint(e,o),l='',a=i.nodeName;if('A'==a)l=i.href,window.location.href=l;else if('AUDIO'==a || 'INPUT' == a || 'SELECT' == a|| 'OPTION' == a)return;if(null!=t){t.expand('word');var d=t.toString();if(0==d.trim().length)return;window.TextSelection.jsSelectWord(d),n.addRange(t),android.selection.timeoutCallBack=window.setTimeout(android.selection.clearSelected,500)}}catch(e){console.log(e.message),window.TextSelection.jsError(e.message)}};</script>";

      String suffixData = data.substring(pos+6, data.length());
      data = prefixData + suffixData;
    }

    super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
  }

  /**
   * Movement threshold of 20 dp in pixels; at density 2 this is 40 px.
   */
  public final float touchSlop = this.getResources().getDisplayMetrics().density * 20;
  public boolean did_move = false;

  public float downX;
  public float downY;

  @Override
  public boolean performClick(){
    if (this.textSelectionBridge != null)
    this.loadUrl("javascript:android.selection.selectWordAt(" + pxToDp(this.downX)/pxToDp(this.density) + "," + pxToDp(this.downY)/pxToDp(this.density)+ ")");

    return super.performClick();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        this.downX = event.getX(); this.downY = event.getY();
        this.did_move = false;
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        // When horizontal travel exceeds vertical travel plus 20 raw px (for example, dx 50 and dy
        // 10), the parent stops intercepting, so the sideways drag stays in the WebView.
        if (Math.abs(event.getX() - downX) > 20 + Math.abs(event.getY() - downY)) {
          this.requestDisallowInterceptTouchEvent(true);
        }
        // Moving past the slop on either axis marks the gesture as a drag, so ACTION_UP will not
        // select a word.
        if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
          this.did_move = true;
        }
        break;
      }
      case MotionEvent.ACTION_UP: {
        // a tap without movement selects the word under the finger
        if (!did_move) {
          this.performClick();
          return super.onTouchEvent(event);
        }
        break;
      }
    }

    return super.onTouchEvent(event);
  }


}
