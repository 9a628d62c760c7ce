/*
 * Keeps one exam attempt's answers in shared singleton state: callers fill the flags and the three
 * answer maps, check completion, build the submission, then clear before the next attempt.
 */
package com.telvovan.tool.helper

/**
 * 考试过程中的缓存管理器
 * 用来管理用户进入考试到结束这段时间生成的答案数据
 */
object QuestionCardCacheManager {
    private val questionRecord = mutableListOf<String>()
    //各题是否已作答
    val questionIndex = mutableListOf<Boolean>()
    //判断题
    val questionJudges = hashMapOf<String, String>()
    //单选题
    val questionSingles = hashMapOf<String, String>()
    //多选题
    val questionMutis = hashMapOf<String, MutableList<String>>()

    //是否全部作答
    fun hasFinish(): Boolean {
        // An empty list also counts as finished; for example, [true, false] gives false.
        return !questionIndex.contains(false)
    }

    //交卷时提交的答案，只包含非空的题型
    fun commit(): Map<String, Any> {
        val answers = mutableMapOf<String, Any>()
        if (questionJudges.isNotEmpty()) {
            // The live map is stored here, not a copy, so clearing before the request body is
            // built empties the submitted answers.
            answers["judges"] = questionJudges
        }
        if (questionSingles.isNotEmpty()) {
            answers["singles"] = questionSingles
        }
        if (questionMutis.isNotEmpty()) {
            answers["multis"] = questionMutis
        }
        return answers
    }

    fun clear() {
        questionIndex.clear()
        questionJudges.clear()
        questionSingles.clear()
        questionMutis.clear()
    }
}
