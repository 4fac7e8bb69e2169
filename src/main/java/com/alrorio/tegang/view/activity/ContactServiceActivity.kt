/*
 * Reuses AboutUsActivity's screen but takes its text from CommonBean.contactUs.
 */
package com.alrorio.tegang.view.activity

import com.alrorio.tegang.network.entity.CommonBean

class ContactServiceActivity : AboutUsActivity() {

    override fun textOf(commonBean: CommonBean): String? = commonBean.contactUs
}
