/*
 * Builds one pager page per exam question, picks the question kind from its numeric type and fills
 * a RecyclerView of options through AnswerItemAdapter. A tap on an option changes the options'
 * select flags in place and marks the page index in QuestionCardCacheManager.questionIndex. It
 * also stores the chosen option codes in a map for that kind, keyed by question id. After a tap
 * the pager is notified as well, and getItemPosition decides which pages are rebuilt.
 */
package com.telvovan.tool.adapter

import android.content.Context
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.telvovan.R
import com.telvovan.common.adapter.BaseMutiTypePageAdapter
import com.telvovan.tool.bean.AnswerItemBean
import com.telvovan.tool.bean.ExamType
import com.telvovan.tool.bean.PaPerBean
import com.telvovan.tool.helper.QuestionCardCacheManager

/**
 * 名称：ExamPageAdapter.kt<p>
 */
class ExamPageAdapter(context: Context,data:List<PaPerBean.Paper>):BaseMutiTypePageAdapter<PaPerBean.Paper>(context,data){
    override fun getCount(): Int {
        return mDatas.size
    }
    /**
     * Type 1 maps to JUDGE_SELECTION, 2 to SINGLE_SELECTION and 3 to MUTIPLE_SELECTION. Any other
     * value yields 0, which no branch in getView or bindData matches.
     */
    override fun getType(position: Int):Int {
        val type = mDatas[position].type
        when (type) {
            1 -> {//判断题
                return ExamType.JUDGE_SELECTION.value
            }
            2 -> {//单选题
                return ExamType.SINGLE_SELECTION.value
            }
            3-> {//多选题
                return ExamType.MUTIPLE_SELECTION.value
            }
        }
        return 0
    }

    /**
     * All three kinds share one page layout. An unknown type gets an empty View, and bindData then
     * leaves both text views null, so the text step at the end does nothing.
     */
    override fun getView(position: Int): View {
        val type = getType(position)
        if (type == ExamType.JUDGE_SELECTION.value) {
            return View.inflate(mContext,R.layout.viewpager_single_page,null)
        }else if (type == ExamType.SINGLE_SELECTION.value) {
            return View.inflate(mContext,R.layout.viewpager_single_page,null)
        } else if (type == ExamType.MUTIPLE_SELECTION.value) {
            return View.inflate(mContext,R.layout.viewpager_single_page,null)
        } else {
            return View(mContext)
        }

    }

    /**
     * For the three known kinds, options must be non-null because of the !! assertions. Each
     * branch wraps the question's own option objects, so the select flags written by the listeners
     * stay on the question data.
     */
    override fun bindData(position: Int, view: View, item: PaPerBean.Paper?) {
        var tvQuestionTxt:TextView? = null
        val options = item?.options

        var pre = ""
        var tvQuestionPos:TextView? = null
        val type = getType(position)
        if (type == ExamType.JUDGE_SELECTION.value) {
            pre = "（判断题）"
            tvQuestionTxt = view.findViewById<TextView>(R.id.tv_question)
            tvQuestionPos = view.findViewById<TextView>(R.id.tv_question_position)
            val rvRecycler = view.findViewById<RecyclerView>(R.id.rv_answer)
            rvRecycler?.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
            val optionList = options!!
            val adapter = AnswerItemAdapter(mContext,optionList,0)
            rvRecycler?.adapter = adapter
            // Every option is cleared before the tapped one is set, so one option stays selected.
            // For example, tapping B after A leaves only B selected and stores B's opt in
            // questionJudges under B's qid.
            adapter.setMItemClickListener(object : OnItemClickListener {
                override fun onItemClick(answerPosition: Int) {
                    for (i in 0..optionList.size - 1) {
                        optionList[i].select = false
                    }
                    optionList[answerPosition].select = true
                    QuestionCardCacheManager.questionIndex[position] = true
                    adapter.notifyDataSetChanged()
                    // Also refreshes the pager. Which pages get recreated depends on
                    // getItemPosition below.
                    notifyDataSetChanged()
                    val data = optionList[answerPosition]
                    QuestionCardCacheManager.questionJudges[data.qid.toString()] = data.opt!!
                }

            })
        } else if (type == ExamType.SINGLE_SELECTION.value) {
            pre = "（单选题）"
            tvQuestionTxt = view.findViewById<TextView>(R.id.tv_question)
            tvQuestionPos = view.findViewById<TextView>(R.id.tv_question_position)

            val rvRecycler = view.findViewById<RecyclerView>(R.id.rv_answer)
            rvRecycler?.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
            val optionList = options!!
            val adapter = AnswerItemAdapter(mContext,optionList,0)
            rvRecycler?.adapter = adapter
            // Same flow as the judge branch, but the opt is stored in questionSingles.
            adapter.setMItemClickListener(object : OnItemClickListener {
                override fun onItemClick(answerPosition: Int) {
                    for (i in 0..optionList.size - 1) {
                        optionList[i].select = false
                    }
                    optionList[answerPosition].select = true
                    QuestionCardCacheManager.questionIndex[position] = true
                    adapter.notifyDataSetChanged()
                    notifyDataSetChanged()
                    val data = optionList[answerPosition]
                    QuestionCardCacheManager.questionSingles[data.qid.toString()] = data.opt!!
                }

            })
        } else if (type == ExamType.MUTIPLE_SELECTION.value) {
            pre = "（多选题）"
            tvQuestionTxt = view.findViewById<TextView>(R.id.tv_question)
            tvQuestionPos = view.findViewById<TextView>(R.id.tv_question_position)

            val rvRecycler = view.findViewById<RecyclerView>(R.id.rv_answer)
            rvRecycler?.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
            val optionList = options!!
            val adapter = AnswerItemAdapter(mContext,optionList,0)
            rvRecycler?.adapter = adapter
            adapter.setMItemClickListener(object : OnItemClickListener {
                override fun onItemClick(answerPosition: Int) {
                    // Counts the selected options before the tap. With fewer than two selected, a
                    // tap only sets the option; with two or more, a tap toggles it. For example:
                    // tap A, then tap A again, and A stays selected; tap C, and A and C are
                    // selected; tap A, and only C remains.
                    var selCount = 0
                    for (i in 0..optionList.size - 1) {
                        if (optionList[i].select) {
                            selCount++
                        }
                    }
                    if (selCount < 2) {
                        optionList[answerPosition].select = true
                        // The index flag and the pager refresh happen only in this branch, not
                        // when toggling.
                        QuestionCardCacheManager.questionIndex[position] = true
                        notifyDataSetChanged()
                    } else {
                        optionList[answerPosition].select = !optionList[answerPosition].select
                    }
                    adapter.notifyItemChanged(answerPosition)
                    val data = optionList[answerPosition]

                    // Rebuilds the selected codes in list order and replaces this qid's previous
                    // list. At least one code is always stored, since toggling off only happens
                    // with two or more selected.
                    val sels = mutableListOf<String>()
                    optionList.forEach {
                        if (it.select) {
                            sels.add(it.opt!!)
                        }
                    }
                    QuestionCardCacheManager.questionMutis[data.qid.toString()] = sels
                }

            })
        }
        //处理文本富文本显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvQuestionTxt?.text = Html.fromHtml("<font color='#0A8DFF'>" + pre + "</font>" + item?.name, Html.FROM_HTML_MODE_LEGACY)
            tvQuestionPos?.text = Html.fromHtml("<font color='#0A8DFF'>第${position+1}题/</font>共${getCount()}道题", Html.FROM_HTML_MODE_LEGACY)
        } else {
            tvQuestionTxt?.text = Html.fromHtml("<font color='#0A8DFF'>" + pre + "</font>" + item?.name)
            tvQuestionPos?.text = Html.fromHtml("<font color='#0A8DFF'>第${position+1}题/</font>共${getCount()}道题")
        }
    }

    private fun mornitorData(): MutableList<AnswerItemBean> {
        val list = mutableListOf<AnswerItemBean>()
        val item = AnswerItemBean("是")
        item.select = true
        list.add(item)
        list.add(AnswerItemBean("否"))
        return list
    }

    /**
     * Views tagged with the string "result" are reported as POSITION_NONE, so notifyDataSetChanged
     * makes the pager discard and recreate them. Any other object is left to the base class.
     */
    override fun getItemPosition(`object`: Any): Int {
        val view = `object` as? View
        if (view != null && TextUtils.equals("result", view.getTag() as CharSequence?)) {
            return POSITION_NONE
        }
        return super.getItemPosition(`object`)
    }
}
