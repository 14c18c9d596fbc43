/*
 * Collects a plan's values for submission as string properties, each starting empty and unchecked.
 */
package com.qj.wangeqiu.model.news

/**
 * Each getter and setter only passes through the backing field, so these act as plain vars.
 */
class PlanPutBean
{
    //比赛id
    var matchId: String = ""
        get() = field
        set(value)
        {
            field = value
        }

    var oddsId: String = ""
        get() = field
        set(value)
        {
            field = value
        }

    //方案标题
    var title: String = ""
        get() = field
        set(value)
        {
            field = value
        }

    //分析
    var analysis: String = ""
        get() = field
        set(value)
        {
            field = value
        }

    //预测结果
    var result: String = ""
        get() = field
        set(value)
        {
            field = value
        }

    var amount: String = ""
        get() = field
        set(value)
        {
            field = value
        }
}
