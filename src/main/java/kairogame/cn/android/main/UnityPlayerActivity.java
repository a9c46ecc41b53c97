package kairogame.cn.android.main;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
    public static int Show_Type;//Banner的显示类型，由ImageManage同步
}
