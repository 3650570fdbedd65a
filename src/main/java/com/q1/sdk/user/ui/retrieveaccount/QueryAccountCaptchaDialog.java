/*
 * Drives the find-account-by-phone page, where the user enters a mobile number, asks for a captcha
 * and then queries the accounts bound to that number. Building the dialog records
 * RETRIEVE_FROM_CAPTCHA in LoginContext as the retrieval source. initView binds the phone, captcha
 * and tip views and the two buttons. initData then adds listeners to those views, so it depends on
 * initView having run first. Captcha requests and account queries go to
 * FindAccountByPhonePresenter, tip text comes back through a LiveDataBus event, and the tip is
 * cleared whenever either field changes.
 */
package com.q1.sdk.user.ui.retrieveaccount;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewManager;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.LineEditText;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.helper.LoginContext;
import com.q1.sdk.user.presenter.FindAccountByPhonePresenter;
import com.q1.sdk.user.ui.weight.CaptchaEditText;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 该窗口展示输入手机号、验证码找回账号的页面。
 */
public class QueryAccountCaptchaDialog
  extends BaseMvpDialog
  implements View.OnClickListener
{
  /**
   * Redirect hook for the outer dialog's guards; each anonymous listener below declares its own
   * separate field with the same name.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private LineEditText phoneEditText;
  private CaptchaEditText captchaEditText;
  private TextView tipTextView;
  private ViewManager viewManager;
  
  public QueryAccountCaptchaDialog()
  {
    // Runs in the constructor, so the retrieval source is recorded before initView or initData
    // run.
    LoginContext.getInstance().setRetrieveAccountView(RetrieveFromSource.RETRIEVE_FROM_CAPTCHA);
  }
  
  public FindAccountByPhonePresenter newPresenter()
  {
    PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1845, new Class[0], FindAccountByPhonePresenter.class);
    if (patchResult.isSupported) {
      return (FindAccountByPhonePresenter)patchResult.result;
    }
    //返回该页面的Presenter
    return new FindAccountByPhonePresenter();
  }

  
  /**
   * 返回该对话框对象由哪个页面布局文件组成
   */
  @Override
  public int getLayoutResId()
  {
    return R.layout.q1_user_dialog_retrieve_captcha;
  }
  
  
  /**
   * 该方法会返回页面的id号。
   */
  @Override
  public String getPageId()
  {
    return "FF";
  }
  
  /**
   * 用于初始化页面其它事件，该方法是个回调方法。
   */
  @Override
  public void initData()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1847, new Class[0], void.class).isSupported) {
      return;
    }
    //设置手机号输入框的提示文字
    phoneEditText.getEditText().setHint(ResUtils.getString(R.string.q1_enter_bind_account_phone));
    //将光标移到已有文字的末尾
    phoneEditText.getEditText().setSelection(phoneEditText.getText().length());
    //2 即 InputType.TYPE_CLASS_NUMBER: 设置 EditText 为数字键盘
    phoneEditText.getEditText().setInputType(2);
    //输入框增加文字改变监听器
    phoneEditText.getEditText().addTextChangedListener(new TextWatcher()
    {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void afterTextChanged(Editable elem)
      {
        if (PatchProxy.proxy(new Object[]{elem}, this, changeQuickRedirect, false, 1850, new Class[]{Editable.class}, void.class).isSupported) {
          return;
        }
        //清空提示文字
        TextView textView = tipTextView;
        // afterTextChanged fires on every edit, so each change to the number removes whatever tip
        // was showing.
        textView.setText("");
      }
      
      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
      {
      }
      
      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      }
    });
    //给验证码输入框设置监听器
    captchaEditText.setListener(new CaptchaEditText.CaptchaListener()
    {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String getActionName()
      {
        // Fixed action name handed to CaptchaEditText for its own use; it is the same value on
        // every call.
        return "ff02";
      }
      
      @Override
      public void onAfterTextChanged(Editable elem)
      {//验证码输入变化后清空提示文字
        if (PatchProxy.proxy(new Object[]{elem}, this, changeQuickRedirect, false, 1851, new Class[]{Editable.class}, void.class).isSupported) {
          return;
        }
        TextView textView = tipTextView;
        textView.setText("");
      }
      
      @Override
      public void onRequestCodeClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1852, new Class[]{View.class}, void.class).isSupported) {
          return;
        }
        //调用父类的默认处理
        super.onRequestCodeClick(view);
        //清空提示文字
        tipTextView.setText("");
        //上报数据，手机号以带*号的形式记录
        HashMap<String, Object> data = new HashMap<>();
        // The mobile is trimmed only for this report; sendCaptcha receives the untrimmed field
        // text, so the two can differ when the field holds spaces.
        data.put(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneEditText.getText().trim()));
        //上报点击获取验证码事件
        Q1Logger.report(ReportConstants.FIND_ACCOUNT_WITH_PHONE_CLICK_GET_CAPTCHA, data, QueryAccountCaptchaDialog.this.getTag());
        //交给Presenter处理输入的手机号
        ((FindAccountByPhonePresenter)mPresenter).sendCaptcha(phoneEditText.getText());
      }    
    });
    
    //监听提示文字更新事件
    LiveDataBus.get().with(UserFlowEvents.TipRefreshEvent.updateTipTv, String.class).observe(this, new Observer()
    {
      public static ChangeQuickRedirect changeQuickRedirect;

      // The observer is registered with this dialog as lifecycle owner, so values arrive only
      // while the dialog is active and the subscription ends when the dialog is destroyed.
      @Override
      public void onChanged(Object value) {

        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 1854, new Class[]{Object.class}, void.class).isSupported) {
          return;
        }
        // The raw Observer hands over an Object, so a non-String value posted on this key would
        // throw ClassCastException at this cast.
        updateTip((String)value);
      }
      
      public void updateTip(String tip)
      {
        if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 1853, new Class[]{String.class}, void.class).isSupported) {
          return;
        }
        TextView textView = tipTextView;
        // Posting null or an empty string on the event leaves the tip view blank.
        textView.setText(tip);
      }
    });
  }
  
  /**
   * 该方法会将当前页面的Presenter（控制类）给新建实例化出来。
   */
  @Override
  public BasePresenter initInject()
  {
    PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1849, new Class[0], BasePresenter.class);
    if (patchResult.isSupported) {
      return (BasePresenter)patchResult.result;
    }
    // Delegating to newPresenter makes mPresenter a FindAccountByPhonePresenter, and the casts in
    // onRequestCodeClick and onClick rely on that.
    return newPresenter();
  }
  
  /**
   * 该方法用于找回账号窗口UI页面上各控件的关联，数据的展示。
   */
  @Override
  public void initView()
  {    
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1846, new Class[0], void.class).isSupported) {
      return;
    }
    //设置当前UI界面的标题
    mTitleViewHelp.title(R.string.q1_retrieve_find_account);
    //显示当前界面的回退按钮
    mTitleViewHelp.shouldShowBack(true);
    //上报页面展示事件
    Q1Logger.report(ReportConstants.SHOW_FIND_ACCOUNT_WITH_PHONE_UI, null, getTag());
    //为以下各个控件关联Xml页面对应控件的ID
    phoneEditText = ((LineEditText)findViewById(R.id.edit_phone));
    captchaEditText = ((CaptchaEditText)findViewById(R.id.captcha_edit_text));
    tipTextView = ((TextView)findViewById(R.id.tv_tip));
    //2 即 InputType.TYPE_CLASS_NUMBER: 设置 EditText 为数字键盘
    phoneEditText.getEditText().setInputType(2);
    //设置手机号输入框，只允许输入11位长度字符，多余的直接过滤掉。
    phoneEditText.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
    //查询账号按钮的点击监听
    findViewById(R.id.btn_query_account_bc_ff03).setOnClickListener(this);
    //需要帮助文字的点击监听
    findViewById(R.id.tv_problem_bc_ff04).setOnClickListener(this);
  }
  /**
   * 实现View.OnClickListener接口onClick回调方法的复写。
   */
  @Override
  public void onClick(View view)
  {
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1848, new Class[]{View.class}, void.class).isSupported) {
      return;
    }
    
    // Rejected clicks return before the tip is cleared or anything is reported.
    if (AntiShakeUtils.isInvalidClick(view)) {
      return;
    }
    int id = view.getId();
    
    //判断当前点击的是查询账号按钮
    if (id == R.id.btn_query_account_bc_ff03)
    {
      //1.tipTextView这个提示框中的文字内容为空。
      tipTextView.setText("");
      //2.上报用户输入的手机号和验证码
      HashMap<String, Object> data = new HashMap<>();
      // Both values are trimmed only for the report, while queryAccounts receives the raw text of
      // both fields.
      data.put(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneEditText.getText().trim()));
      data.put(ReportConstants.CAPTCHA, captchaEditText.getText().trim());
      Q1Logger.report(ReportConstants.FIND_ACCOUNT_WITH_PHONE_CLICK_SEARCH_ACCOUNT, data, getTag());
      //3.交给Presenter查询账号
      ((FindAccountByPhonePresenter)mPresenter).queryAccounts(phoneEditText.getText(), captchaEditText.getText());
    }
    //判断当前点击的是需要帮助
    else if (id == R.id.tv_problem_bc_ff04)
    {
      //上报点击需要帮助事件
      Q1Logger.report(ReportConstants.FIND_ACCOUNT_WITH_PHONE_CLICK_NEED_HELP, null, getTag());
      //打开帮助页面
      UIManager.getInstance().show(UserPages.NEED_HELP);
    }
  }
}
