/*
 * Builds a search box from an EditText, a clear icon and an optional right-hand image, with the
 * hint taken from the defaultQueryHint XML attribute. Typing is debounced through a Handler
 * message that runs search() 1500 ms later, and the keyboard's search action runs it at once.
 * search() passes the text to SearchEventListener and refuses empty text unless
 * setCanEmptySearch(true) was called. Child views exist only after onFinishInflate, so calls made
 * before then do nothing.
 */
package com.telvovan.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.obsarix.common_config.util.toast

import com.telvovan.R

class SearchView @JvmOverloads constructor(context: Context?,
                                           attrs: AttributeSet? = null,
                                           defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    private val MESSAGE_SEARCH = 10
    private var mEditText: EditText? = null
    private var ivClear: ImageView? = null
    private var rightPic: ImageView? = null
    private val mHintName: CharSequence?
    /** 是否允许搜索内容为空 */
    private var canEmptySearch = false
    /**
     * The hint is read here but applied in onFinishInflate, because the EditText does not exist
     * until the layout is inflated.
     */
    init {
        val array = context?.obtainStyledAttributes(attrs, R.styleable.SearchView)
        mHintName = array?.getText(R.styleable.SearchView_defaultQueryHint)
        array?.recycle()
    }

    var mExtraEventListener: ExtraEventListener? = null
    /**
     * Renames the generated setter so that on the JVM it does not clash with the explicit
     * setMSearchEventListener below.
     */
    @set:JvmName("setSearchEventListener")
    var mSearchEventListener: SearchEventListener? = null
    fun showRIghtPic(show:Boolean){
        rightPic?.visibility = if(show) View.VISIBLE else View.GONE
    }
    private fun search(){
        val s = mEditText?.text.toString()
        // When empty search is not allowed, empty text shows a toast and the listener is not
        // called. Otherwise the listener gets the text, even when it is empty.
        if(!canEmptySearch){
            if(!TextUtils.isEmpty(s)){
                mSearchEventListener?.search(s)
            }else{
                toast("请输入搜索内容")
            }
        }else{
            mSearchEventListener?.search(s)
        }
    }
    override fun onClick(v: View?) {
        if(v == ivClear){
            resetText()
        }else if(v == rightPic){
            mExtraEventListener?.click()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        View.inflate(context, R.layout.view_search, this)
        mEditText = findViewById(R.id.et_search)
        ivClear = findViewById(R.id.iv_clear)
        rightPic = findViewById(R.id.iv_right_pic)
        mEditText?.hint = mHintName
        initListener()
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops any queued search so that none runs after the view has left the window.
        mSearchHandler.removeCallbacksAndMessages(null)
    }
    private fun initListener(){
        ivClear?.setOnClickListener(this)
        rightPic?.setOnClickListener(this)
        mEditText?.addTextChangedListener(this)
        mEditText?.setOnEditorActionListener(this)
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        ivClear?.visibility = if(TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
        val textLength = s!!.length
        val curTime = System.currentTimeMillis()
        // Each edit posts a search 1500 ms ahead. If the previous edit came less than 1000 ms
        // earlier, every pending search message is removed, including the one just posted, and one
        // is posted again. For example, typing 'a' at 0 ms and 'b' at 400 ms gives a single search
        // for 'ab' at 1900 ms.
        if(textLength > 0 || canEmptySearch) {
            mSearchHandler.sendEmptyMessageDelayed(MESSAGE_SEARCH,1500)
            if(curTime - preTimeMillis < 1000){
                mSearchHandler.removeMessages(MESSAGE_SEARCH)
                mSearchHandler.sendEmptyMessageDelayed(MESSAGE_SEARCH,1500)
            }
        }else if(!canEmptySearch){
            mSearchHandler.removeMessages(MESSAGE_SEARCH)
        }
        preTimeMillis = curTime
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            search()
        }
        // Returning false leaves the action unconsumed, so the EditText's default handling still
        // runs after search().
        return false
    }

    fun resetText() {
        mEditText?.setText("")
    }
    fun setHitText(hintMsg: String) {
        mEditText?.hint = hintMsg
    }
    fun setText(content:String){
        mEditText?.setText(content)
    }
    fun setCanEmptySearch(canEmptySearch: Boolean) {
        this.canEmptySearch = canEmptySearch
    }
    fun setMSearchEventListener(listener: SearchEventListener?) {
        mSearchEventListener = listener
    }
    val text: String
        /**
         * The explicit JvmName stops this getter from clashing with getText() on the JVM.
         */
        @JvmName("text") get() = getText()
    fun getText(): String {
        return mEditText?.text.toString()
    }
    fun setClickState(canClick: Boolean){
        // An unfocusable field acts as a button that reports taps to SearchEventListener.click
        // instead of taking input. Passing false restores focus and removes that click listener.
        if(canClick) {
            mEditText?.isFocusable = false
            mEditText?.isFocusableInTouchMode = false
            mEditText?.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    mSearchEventListener?.click()
                }
            })
        } else{
            mEditText?.isFocusable = true
            mEditText?.isFocusableInTouchMode = true
            mEditText?.requestFocus()
            mEditText?.setOnClickListener(null)
        }
    }
    interface SearchEventListener {
        fun search(content:String)
        fun click()
    }
    interface ExtraEventListener {
        fun click()
    }
    /**
     * Because it is created lazily, the Handler binds to the looper of the thread that first uses
     * it.
     */
    private val mSearchHandler by lazy {
        @SuppressLint("HandlerLeak")
        object: Handler(){
            override fun handleMessage(msg: Message?) {
                if (msg?.what == MESSAGE_SEARCH) search()
            }
        }
    }
    private var preTimeMillis = 0L
}
