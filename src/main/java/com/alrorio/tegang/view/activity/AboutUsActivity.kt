/*
 * Binds the single text view and, in initData, asks the server for the common data using the fixed
 * app code and the installed version name. The reply reaches the view on the main thread, and
 * textOf picks which field of it is shown.
 */
package com.alrorio.tegang.view.activity

import com.alrorio.tegang.databinding.ActivityCommonTextBinding
import com.alrorio.tegang.network.NetworkRequestUtils
import com.alrorio.tegang.network.api.APIService
import com.alrorio.tegang.network.base.BaseObserver
import com.alrorio.tegang.network.entity.CommonBean
import com.alrorio.tegang.network.entity.base.BaseBean
import com.alrorio.tegang.network.exception.HandleHttpException
import com.alrorio.tegang.utils.ConstantUtils
import com.alrorio.tegang.utils.toast
import com.alrorio.tegang.view.base.BaseActivity

/** Shows a text of the app's config from the server: about us here, contact us in a subclass. */
open class AboutUsActivity : BaseActivity<ActivityCommonTextBinding>() {

    override fun setLayoutViewBinding() = ActivityCommonTextBinding.inflate(layoutInflater)

    /**
     * Returning null leaves the text view empty.
     */
    open fun textOf(commonBean: CommonBean): String? = commonBean.aboutUs

    override fun initData() {
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        // compose alone starts the call, because schedulersTransform subscribes the observer
        // itself and the returned Observable is dropped.
        NetworkRequestUtils.getInstance().getService(APIService::class.java)
            .getCommonData(ConstantUtils.DEFAULT_APP_CODE, versionName)
            .compose(NetworkRequestUtils.getInstance().schedulersTransform(object :
                BaseObserver<BaseBean<CommonBean>>() {
                override fun onSuccess(data: BaseBean<CommonBean>?) {
                    // A missing envelope or payload leaves the text as it was.
                    data?.data?.let { binding.tvCommonText.text = textOf(it) }
                }

                override fun onFail(e: HandleHttpException.ResponseException?) {
                    // A null message shows no toast.
                    e?.msg?.toast()
                }
            }))
    }
}
