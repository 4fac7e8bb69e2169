/*
 * Drives the "my" tab of the app: it mirrors the login state kept in PreferenceUtils, routes taps
 * on menu rows to activities or confirmation dialogs, and clears or syncs the local business
 * database. initData builds the screen and runs again on each onResume and after logout, so the
 * view always follows the shared preference fields. Uploading closes the Room database, posts its
 * file as multipart, and reopens the database on success. Downloading runs on a worker thread that
 * reports to a main-thread Handler. When the download finishes, the Handler deletes journal files
 * and kills the process so the next start opens the new file.
 */
package com.alrorio.tegang.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Message
import android.os.Process
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.alrorio.tegang.QuestionApplication
import com.alrorio.tegang.R
import com.alrorio.tegang.database.business.room.BusinessDatabase
import com.alrorio.tegang.database.question.DatabaseUtils
import com.alrorio.tegang.databinding.FragmentTabMyBinding
import com.alrorio.tegang.entity.KeMuBean
import com.alrorio.tegang.network.NetworkRequestUtils
import com.alrorio.tegang.network.api.APIService
import com.alrorio.tegang.network.base.BaseObserver
import com.alrorio.tegang.network.entity.UserBean
import com.alrorio.tegang.network.exception.HandleHttpException
import com.alrorio.tegang.utils.DownloadUtils
import com.alrorio.tegang.utils.LogUtils
import com.alrorio.tegang.utils.PreferenceUtils
import com.alrorio.tegang.utils.toast
import com.alrorio.tegang.view.activity.AboutUsActivity
import com.alrorio.tegang.view.activity.ContactServiceActivity
import com.alrorio.tegang.view.activity.FeedbackActivity
import com.alrorio.tegang.view.activity.LoginActivity
import com.alrorio.tegang.view.activity.MainActivity
import com.alrorio.tegang.view.activity.MemberCenterActivity
import com.alrorio.tegang.view.activity.MyOrderActivity
import com.alrorio.tegang.view.activity.UpdatePasswordActivity
import com.alrorio.tegang.view.activity.WebViewActivity
import com.alrorio.tegang.view.base.BaseFragment
import com.alrorio.tegang.view.helper.ILoginCallback
import com.alrorio.tegang.view.helper.LoginSingleton

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Registers with LoginSingleton as ILoginCallback so a login elsewhere can refresh this tab, and
 * receives subject changes from MainActivity through IKeMuChangedListener.
 */
class TabMyFragment : BaseFragment<FragmentTabMyBinding>(), ILoginCallback,
    MainActivity.IKeMuChangedListener {

    /**
     * Assigned in initData only while the fragment has a context; it stays null before the first
     * initData.
     */
    private var database: SQLiteDatabase? = null
    /**
     * Starts empty and changes only when onSecondKeMuChanged receives a non-null bean.
     */
    private var currentKeMuCode: String = ""
    override fun setLayoutViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTabMyBinding {
        // Passing false leaves attaching the root view to the fragment machinery instead of adding
        // it to the container here.
        return FragmentTabMyBinding.inflate(inflater, container, false)
    }

    /**
     * Called from onResume and from the logout handler, so every registration here is repeated;
     * setting the same listener or callback again replaces the earlier one rather than stacking.
     */
    override fun initData() {
        context?.let {
            database = DatabaseUtils.getInstance().getDatabase(it)
        }
        // Paired with destroy(this) in onDestroy, which removes this fragment as the callback.
        LoginSingleton.getInstance().setLoginCallback(this)
        // The text is only overwritten when a due date exists; with an empty date, whatever text
        // is already showing stays, which the logout branch relies on.
        if (!TextUtils.isEmpty(PreferenceUtils.getInstance().vipDueDateStr)) {
            binding.tvTabMyRemindText.text =
                "会员到期时间：" + PreferenceUtils.getInstance().vipDueDateStr
        }
        setStyleByLoginStatus()
        binding.clMyLogin.setOnClickListener(this)
        binding.itemViewMyContactService.setOnClickListener(this)
        binding.itemViewMyAboutUs.setOnClickListener(this)
        binding.itemViewMyFeedback.setOnClickListener(this)
        binding.itemViewMyCloseAccount.setOnClickListener(this)
        binding.itemViewMyVipCenter.setOnClickListener(this)
        binding.btnTabMyLoginOut.setOnClickListener(this)
        binding.itemViewSynchronized.setOnClickListener(this)
        binding.itemViewMyOrder.setOnClickListener(this)
        binding.itemViewMyYszc.setOnClickListener(this)
        binding.itemViewMyYhxy.setOnClickListener(this)
        binding.itemViewMyClearRecord.setOnClickListener(this)
        binding.itemViewUpdatePwd.setOnClickListener(this)
    }

    /**
     * The logout button and the close-account row are both visible only while isLogin is true; the
     * name line shows the stored userName when logged in, otherwise a sign-in prompt.
     */
    private fun setStyleByLoginStatus() {
        binding.btnTabMyLoginOut.visibility =
            if (PreferenceUtils.getInstance().isLogin) View.VISIBLE else View.GONE
        binding.itemViewMyCloseAccount.visibility =
            if (!PreferenceUtils.getInstance().isLogin) View.GONE else View.VISIBLE
        binding.tvTabMyUserName.text =
            if (PreferenceUtils.getInstance().isLogin) PreferenceUtils.getInstance().userName else "登录注册"
    }

    /**
     * Dispatches by view id after the base class has handled the click; ids with no branch here do
     * nothing beyond the base call.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.clMyLogin -> {
                login()
            }
            R.id.itemViewMyContactService -> {
                startActivity(Intent(requireActivity(), ContactServiceActivity::class.java))
            }
            R.id.itemViewMyAboutUs -> {
                startActivity(Intent(requireActivity(), AboutUsActivity::class.java))
            }
            R.id.itemViewMyFeedback -> {//反馈
                startActivity(Intent(requireActivity(), FeedbackActivity::class.java))
            }
            R.id.itemViewMyCloseAccount -> {//注销
                context?.let { showCloseAccountDialog(it) }
            }
            R.id.itemViewMyVipCenter -> {//会员中心
                context?.let {
                    val intent = Intent(it, MemberCenterActivity::class.java)
                    startActivity(intent)
                }
            }
            // Orders need a logged-in user, so a logged-out tap opens LoginActivity instead; the
            // update-password branch below follows the same rule.
            R.id.itemViewMyOrder -> {//我的订单
                if (context != null) {
                    if (PreferenceUtils.getInstance().isLogin) {
                        startActivity(Intent(requireActivity(), MyOrderActivity::class.java))
                    } else {
                        startActivity(Intent(requireActivity(), LoginActivity::class.java))
                    }

                }
            }
            // WebViewActivity reads the page address from the "webViewUrl" extra; the row below
            // differs only in the page it passes.
            R.id.itemViewMyYszc -> {
                context?.let {
                    val intent =
                        Intent(context, WebViewActivity::class.java)
                    intent.putExtra("webViewUrl", "http://www.app-pages.example/yszc_tegang.html")
                    startActivity(intent)
                }
            }
            R.id.itemViewMyYhxy -> {
                context?.let {
                    val intent =
                        Intent(context, WebViewActivity::class.java)
                    intent.putExtra("webViewUrl", "http://www.app-pages.example/register_tegang.html")
                    startActivity(intent)
                }
            }
            R.id.itemViewSynchronized -> {//同步数据
                synchronizedData()
            }
            // Asks for confirmation because removeRecord deletes every practice record and they
            // cannot be restored; cancelling only closes the dialog.
            R.id.itemViewMyClearRecord -> {
                context?.let {
                    AlertDialog.Builder(it).setTitle("清空记录").setMessage(
                        "你目前正在操作清空做题数据，做题记录删除后无法恢复，您确定要清除做题记录吗？"
                    )
                        .setPositiveButton("确定") { dialog, _ ->
                            removeRecord()
                            dialog.dismiss()
                        }
                        .setNegativeButton("取消") { dialog, _ ->
                            dialog.dismiss()
                        }.create()
                        .show()
                }

            }
            R.id.itemViewUpdatePwd -> {
                if (context != null) {
                    if (PreferenceUtils.getInstance().isLogin) {
                        startActivity(Intent(requireActivity(), UpdatePasswordActivity::class.java))
                    } else {
                        startActivity(Intent(requireActivity(), LoginActivity::class.java))
                    }

                }
            }
            // On confirm, clears six login-related preference fields, resets the greeting, and
            // reruns initData so the header and buttons show the logged-out state.
            R.id.btnTabMyLoginOut -> {//退出登录
                context?.let {
                    AlertDialog.Builder(it)
                        .setTitle("退出登录")
                        .setMessage(
                            "确定要退出登录吗？"
                        )
                        .setPositiveButton("确定") { dialog, _ ->
                            PreferenceUtils.getInstance().loginUserId = ""
                            PreferenceUtils.getInstance().loginToken = ""
                            PreferenceUtils.getInstance().isVip = false
                            PreferenceUtils.getInstance().vipDueDateStr = ""
                            PreferenceUtils.getInstance().isLogin = false
                            PreferenceUtils.getInstance().userName = ""
                            // Set before initData because vipDueDateStr is now empty, so initData
                            // will not overwrite this greeting.
                            binding.tvTabMyRemindText.text = "您好，欢迎来到特岗教师鸣题库"
                            setStyleByLoginStatus()
                            initData()
                            dialog.dismiss()
                        }
                        .setNegativeButton("取消") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create()
                        .show()
                }

            }
        }
    }

    /**
     * Runs on a new thread because the first two DAO deletes are called directly and block. The
     * third delete returns a Completable that runs on the io scheduler and reports back on the
     * main thread. The toast therefore reflects only the outcome of that third delete.
     */
    private fun removeRecord() {
        Thread {
            BusinessDatabase.getInstance(context).recordsDao.removeAllRecord()
            BusinessDatabase.getInstance(context).errorRecordDao.removeAllRecord()
            BusinessDatabase.getInstance(context).mkQuestionDao.removeAllMkQuestion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                        "清空完成".toast()
                    }

                    override fun onError(e: Throwable) {
                        e.message?.toast()
                    }
                })
        }.start()
    }

    /**
     * Logs the name and size of each file in the database directory, then asks whether to upload
     * local data or download the cloud copy.
     */
    private fun synchronizedData() {
        var dbPath =
            QuestionApplication.getGlobalContext().filesDir.parentFile.path + "/databases/"
        val file = File(dbPath)
        if (file.exists() && file.isDirectory) {
            // 列出目录中的所有文件和子目录
            val files = file.listFiles()
            files?.let { fileItems ->
                for (item in fileItems) {
                    LogUtils.logInfo(item.name + " == " + item.length())
                }
            }
        } else {
            println("目录不存在或不是一个目录")
        }
        context?.let {
            AlertDialog.Builder(it).setTitle("同步数据").setMessage(
                "请选择同步数据的方式？"
            )
                .setPositiveButton("上传云端") { dialog, _ ->
                    uploadUserData()
                    dialog.dismiss()
                }
                .setNegativeButton("云端下载") { dialog, _ ->
                    downloadData()
                    dialog.dismiss()
                }
                .create()
                .show()
        }
    }

    /**
     * Shows a progress dialog, starts the download on a worker thread, and lets the Handler below
     * update or close the dialog.
     */
    private fun downloadData() {
        context?.let {
            val builder =
                AlertDialog.Builder(it)
            val view = View.inflate(
                it,
                R.layout.dialog_download_msg,
                null
            )
            view.findViewById<TextView>(R.id.tvUpdateDete).text = "云端数据下载"
            view.findViewById<TextView>(R.id.tvUpdateMsg).text = "从云端同步做题记录到本地"
            // Not cancelable, so the dialog stays until the Handler dismisses it on code 2 or 4.
            val downloadDialog = builder.setView(view)
                .setCancelable(false)
                .show()
            val bar = view.findViewById<ProgressBar>(R.id.pbDownload)
            val text = view.findViewById<TextView>(R.id.tvDownloadNum)
            var dbPath =
                QuestionApplication.getGlobalContext().filesDir.parentFile.path + "/databases/"
            // A Handler built with no Looper binds to the calling thread's looper; this method
            // runs from a dialog click on the main thread, so messages from the download thread
            // are handled on the main thread.
            val handler = @SuppressLint("HandlerLeak")
            object : Handler() {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    // Codes handled: 1 carries a percentage in obj, 2 means the file is written, 3
                    // cleans up and exits the app, 4 means there is no cloud record.
                    when (msg.what) {
                        1 -> {
                            // obj is turned into text and then parsed, so an Integer 42 becomes
                            // "42" and then 42; any obj whose text is not an integer makes toInt
                            // throw.
                            val p = msg.obj.toString().toInt()
                            bar.progress = p
                            text.text = "已下载$p%"
                        }

                        2 -> {
                            text.text = "下载完成"
                            // Queued rather than handled inline, so the dialog is dismissed before
                            // cleanup and process exit run.
                            sendEmptyMessage(3)
                            downloadDialog.dismiss()
                        }

                        3 -> {
                            val file = File(dbPath)
                            if (file.exists() && file.isDirectory) {
                                val files = file.listFiles()
                                files?.let { fileItems ->
                                    for (item in fileItems) {
                                        // Removes SQLite -wal and -shm files left by the old
                                        // database so they are not applied to the newly downloaded
                                        // file when it is next opened.
                                        val isDel = item.name.contains(".db-wal")
                                                || item.name.contains(".db-shm")
                                        if (isDel) {
                                            item.delete()
                                            LogUtils.logInfo(" 文件删除成功== " + item.name)
                                        }
                                        LogUtils.logInfo(item.name + " == " + item.length())
                                    }
                                }
                            } else {
                                println("目录不存在或不是一个目录")
                            }
                            // Clears the saved subject code so the restarted app does not keep the
                            // previous selection.
                            PreferenceUtils.getInstance().defaultTypeCode = ""
                            // Ends the process so the Room instance that still holds the old file
                            // is discarded; the next launch opens the replaced database.
                            Process.killProcess(Process.myPid())
                            System.exit(0)
                        }

                        4 -> {
                            text.text = "暂无做题记录，请上传做题记录在同步数据"
                            "暂无做题记录，请上传做题记录在同步数据".toast()
                            downloadDialog.dismiss()
                        }
                    }
                }
            }
            // The remote name is userId followed by a fixed suffix, the same name uploadUserData
            // sends, so a download fetches that user's last upload into tegang_business.db.
            Thread {
                try {
                    DownloadUtils().download(
                        "https://res.app-files.example/files/usersync/"
                                + PreferenceUtils.getInstance().userId + "tegangnurseBusiness.db",
                        dbPath,
                        "tegang_business.db",
                        handler
                    )
                } catch (e: IOException) {
                    e.printStackTrace();
                }
            }.start()
        }
    }

    /**
     * Runs on the main thread: it closes the database, builds the request from the database file,
     * and hands the upload to the shared network utilities.
     */
    private fun uploadUserData() {
        LogUtils.logInfo("========开始备份数据库=======")
        // Closing the database first lets pending writes reach the main file before its bytes are
        // read for upload.
        backupDatabase()
        LogUtils.logInfo("========备份完成=======")
        val dataDir = requireContext().filesDir.parentFile
        // Creates the databases folder if it is missing, so the File below points at the usual
        // location even on a fresh install.
        val file = File(dataDir.path + "/databases")
        if (!file.exists())
            file.mkdir()
        val fileData = File(file.path + "/tegang_business.db")
        // For a userId of "1001" this gives "1001tegangnurseBusiness.db", the name the server
        // stores and downloadData later requests.
        var fileName = PreferenceUtils.getInstance().userId + "tegangnurseBusiness.db"
        LogUtils.logInfo("========开始上传===" + fileName + "====")
        // The body is built from the file on disk; the multipart part below is named "file" and
        // carries the local file name, while the server-side name is passed separately as
        // fileName.
        val requestFile: RequestBody =
            RequestBody.create(
                MediaType.parse("multipart/form-data"),
                fileData
            )
        val body =
            MultipartBody.Part.createFormData("file", fileData.name, requestFile)
        NetworkRequestUtils.getInstance().getService(APIService::class.java).uploadUserDBFile("tegang",
            PreferenceUtils.getInstance().userId, fileName, body)
            .compose(NetworkRequestUtils.getInstance().schedulersTransform(object :
                BaseObserver<ResponseBody>() {
                override fun onSuccess(data: ResponseBody?) {
                    LogUtils.logInfo("========data=======$data")
                    // Reopens the database closed by backupDatabase once the server has accepted
                    // the file.
                    BusinessDatabase.openDatabase(context)
                    "上传完成".toast()
                }

                override fun onFail(e: HandleHttpException.ResponseException?) {

                }
            }))
    }

    /**
     * Only closes the database; an IOException is printed and the upload continues anyway.
     */
    private fun backupDatabase() {
        try {
            BusinessDatabase.closeDatabase()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Requires an explicit confirm before closeAccount runs; cancelling only closes the dialog.
     */
    private fun showCloseAccountDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle("您确定要注销此账号吗？")
            .setMessage(
                "注销后数据将无法恢复！"
            )
            .setPositiveButton("确定") { dialog, _ ->
                closeAccount()
                dialog.dismiss()
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }.create()
            .show()
    }

    /**
     * Resets the login flag, user name and user id in preferences, then refreshes the header and
     * buttons to match.
     */
    private fun closeAccount() {
        PreferenceUtils.getInstance().isLogin = false
        PreferenceUtils.getInstance().userName = ""
        PreferenceUtils.getInstance().loginUserId = ""
        setStyleByLoginStatus()
    }

    /**
     * Opens the login screen only while logged out; tapping the header when logged in does
     * nothing.
     */
    private fun login() {
        if (!PreferenceUtils.getInstance().isLogin)
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
    }

    /**
     * Shows the phone number first, then refreshes the button visibility and name line from the
     * stored login fields.
     */
    override fun onLoginSuccess(user: UserBean) {
        binding.tvTabMyUserName.text = user.phone
        setStyleByLoginStatus()
    }

    /**
     * Reruns initData so login or membership changes made in other activities show when the user
     * returns to this tab.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * Unregisters from LoginSingleton so it stops holding a callback to this destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoginSingleton.getInstance().destroy(this)
    }

    /**
     * Ignores a null bean; otherwise it stores the subject code both in this fragment and, with
     * its description, as the saved default in preferences.
     */
    override fun onSecondKeMuChanged(keMuBean: KeMuBean?) {
        if (keMuBean != null) {
            currentKeMuCode = keMuBean.typeCode
            PreferenceUtils.getInstance()
                .setDefaultTypeCode(keMuBean.typeCode)
            PreferenceUtils.getInstance()
                .setDefaultTypeName(keMuBean.typeDesc)
        }
    }
}
