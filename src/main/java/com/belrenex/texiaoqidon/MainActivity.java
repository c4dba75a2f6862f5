/*
 * Shows an opening animation and then, after a fixed delay, starts the activity class named by 类
 * and finishes itself. onCreate calls 初始化 first, because every setter method writes to the kaiping
 * builder that it creates. The setters configure text, colours, timing and a randomly picked draw
 * strategy, and 展示开屏 builds and shows the animation. LaunchRunnable is posted with a 3000 ms delay
 * to do the hand-off.
 */
package com.belrenex.texiaoqidon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import site.gemus.openingstartanimation.LineDrawStrategy;
import site.gemus.openingstartanimation.NormalDrawStrategy;
import site.gemus.openingstartanimation.Onkldp;
import site.gemus.openingstartanimation.OpeningStartAnimation;
import site.gemus.openingstartanimation.RedYellowBlueDrawStrategy;
import site.gemus.openingstartanimation.RotationDrawStrategy;

public class MainActivity extends Activity {
    private OpeningStartAnimation.Builder animationBuilder;
	public String 类 = "com.iapp.app.logoActivity";
	OpeningStartAnimation openingStartAnimation;
	static Context 上下文;
	static Onkldp onkldp;
	class LaunchRunnable implements Runnable {
		@Override
		public void run() {
			try {
				// The class is looked up by name at run time; if it is not found, the exception is
				// ignored and this activity stays open.
				Class<?> launchClass = Class.forName(类);
				startActivity(new Intent(上下文, launchClass));
				finish();
			} catch (ClassNotFoundException ignored) {
			}
		}
	}
	OpeningStartAnimation.Builder kaiping;
    /**
     * The result lies in [m, n] inclusive, or is -1 when m > n or either bound is negative. For m
     * = 1 and n = 4, Math.random() * 4 + 1 lies in [1, 5), and truncation gives 1 to 4.
     */
    public static int 取随机数(int m, int n) {
        if (m > n || m < 0 || n < 0) {
            return -1;
        }
        return (int) (Math.random() * (n - m + 1) + m);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LaunchRunnable uses this static reference as the Intent's context.
		上下文 = this;
		初始化();
		置标题("APP生成工具",0xFF000000);
		置一句话描述("开发者QQ：123456789",0xFF000000);
	    置图标绘制辅助颜色(0xFFCCCC00);
		置背景颜色(0xFFFFFFFF);
	    置动画持续时间(2500,500);
		置动画效果(取随机数(1, 4));
		展示开屏();
		new Handler().postDelayed(new LaunchRunnable(), 3000);

	}
    public void 初始化(){
		kaiping = new OpeningStartAnimation.Builder(this)
				.setOnkldp(onkldp);
	}
	public void 展示开屏(){
		openingStartAnimation = kaiping.create();
		openingStartAnimation.show(this);
	}
    public void 置一句话描述(String s,int color){
        kaiping.setAppStatement(s)
                .setColorOfAppStatement(color);
    }
    public void 置动画持续时间(int a,int b){
        kaiping.setAnimationInterval(a)
                .setAnimationFinishTime(b);
    }
    public void 置动画效果(int a){
        // The default shares case 1's strategy, so -1 or any value outside 1 to 4 selects
        // NormalDrawStrategy.
        switch(a) {
            case 1:
            default:
                kaiping.setDrawStategy(new NormalDrawStrategy());//这是默认值
		        break;
            case 2:
                kaiping.setDrawStategy(new RedYellowBlueDrawStrategy());//红黄蓝三色绘制顺序动画
		        break;
            case 3:
                kaiping.setDrawStategy(new LineDrawStrategy());//线性绘制动画
		        break;
            case 4:
                kaiping.setDrawStategy(new RotationDrawStrategy());//旋转绘制动画
		        break;
        }
    }
	public void 置图标绘制辅助颜色(int a){
	    kaiping.setColorOfAppIcon(a);
	}
    public void 置标题(String s,int a){
        kaiping.setAppName(s)
                .setColorOfAppName(a);
    }
    public void 置背景颜色(int a){
        kaiping.setColorOfBackground(a);
    }
}
