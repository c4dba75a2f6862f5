/*
 * Builds Android views in code from a type name and an integer ID, and applies key=value attribute
 * text to a target object. createView matches a type name and calls one of the create methods.
 * Each create method builds the widget with the stored Context, sets its ID, attaches a four-slot
 * tag array from buildTagArray and passes the ID to trackMaxId, so the public maxId field holds
 * the largest ID this instance has handed out. mapAttributeName turns an alias into a type name
 * built from the same decrypt arguments that createView compares against, so its result can go
 * straight into createView. createLayoutParams picks parameters that match the parent container,
 * and applyAttributes parses attribute text and passes each key and value to the target's b
 * method.
 */
package app.ui.views;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;

import app.util.CommonUtils;

import com.iapp.app.RoundImageView;
import com.iapp.app.TabLayout;
import com.iapp.app.g;
import com.iapp.app.x5.WebView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import pl.droidsonroids.gif.GifImageView;

import protect.strings.cipher.StringDecryptor;

/**
 * Factory class for creating programmatic views with Android.
 * Provides methods to create various view types (RecyclerView, Button, CardView, etc.)
 * and handles attribute application through string-based property configuration.
 */
public class ViewFactory {
	
	/** Maximum ID assigned to views created by this factory */
	public int maxId = 0;
	
	/** Context used to create views */
	private Context context = null;
	
	/**
	 * The context is stored without a null check and handed unchanged to every view constructor in
	 * this class. A null context is not caught here; it only fails once a create method passes it
	 * to a widget constructor.
	 */
	public ViewFactory(Context context) {
		this.context = context;
	}
	
	public static String skippedEntryPrefix() {
		// Every static string accessor in this class has this form: one StringDecryptor.decrypt
		// call with a fixed ciphertext and the key shared by all of them. Nothing is cached, so
		// each use decrypts again, including every comparison in the createView and
		// mapAttributeName chains. applyAttributes drops any entry that starts with this value or
		// with skippedEntryPrefixAlt.
		return StringDecryptor.decrypt("c8cffe4bf4fed1243e9d235750dc68ba", "de14ad76b0aab720");
	}
	
	public static String coordinatorLayoutTagValue() {
		// Passes the same arguments as many other ...TagValue accessors, among them
		// drawerLayoutTagValue, surfaceViewTagValue, scrollViewTagValue, cardViewTagValue and
		// webViewTagValue. Changing the ciphertext here changes slot 1 of the CoordinatorLayout
		// tag only.
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String drawerLayoutTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String imageButtonTagType() {
		// Shares its decrypt arguments with imageButtonTypeName and imageButtonAliasTarget. Slot 0
		// of an ImageButton's tag is therefore built from the same input as the name createView
		// matches for that widget.
		return StringDecryptor.decrypt("c4a049864999b0a5f2715949bd603955", "de14ad76b0aab720");
	}
	
	public static String surfaceViewTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String roundImageViewTypeName() {
		return StringDecryptor.decrypt("61f4c630fcdb5a7a6e267afb694ac069", "de14ad76b0aab720");
	}
	
	public static String recyclerViewAliasTarget() {
		// Like every ...AliasTarget accessor, this passes the same arguments as the matching
		// ...TypeName accessor, here recyclerViewTypeName. That pairing lets a name returned by
		// mapAttributeName be fed to createView and reach the matching create method. Editing one
		// side of a pair without the other breaks that link.
		return StringDecryptor.decrypt("1e5627bb72e8d202aeba9b5192a2a1a4", "de14ad76b0aab720");
	}
	
	public static String collapsingToolbarLayoutAlias() {
		return StringDecryptor.decrypt("4b09eb37e74d727a27edc9eb3cfd39f9d95f98eadea411475116e96989311aeb", "de14ad76b0aab720");
	}
	
	public static String switchCompatAlias() {
		return StringDecryptor.decrypt("40f4cad25cc3074594bf07dae342ecc4", "de14ad76b0aab720");
	}
	
	public static String horizontalScrollViewAlias() {
		return StringDecryptor.decrypt("b773fd2c29cd4747d5ba72edfde9fd81", "de14ad76b0aab720");
	}
	
	public static String checkBoxTagType() {
		return StringDecryptor.decrypt("1969fa1bada09adf1d702a2ae1555f72", "de14ad76b0aab720");
	}
	
	public static String webViewAliasTarget() {
		return StringDecryptor.decrypt("85d248a1ef05f5b13a1b1c6cba70df63", "de14ad76b0aab720");
	}
	
	public static String attributeReplacement() {
		// applyAttributes puts this in place of every occurrence of attributeReplaceTarget.
		// String.replace with string arguments matches literally, not as a regular expression, so
		// the exact text is swapped in everywhere it occurs.
		return StringDecryptor.decrypt("f6b3660075c1304b6bf53652f8c4c762", "de14ad76b0aab720");
	}
	
	public static String textViewAlias() {
		// Takes the same decrypt arguments as textViewTextPrefix. The alias that mapAttributeName
		// tests for TextView is therefore built from the same input as the default text that
		// createTextView puts in front of the ID.
		return StringDecryptor.decrypt("f9eebbbd184b2f42cb23e2f94052b447", "de14ad76b0aab720");
	}
	
	public static String drawerLayoutAliasTarget() {
		return StringDecryptor.decrypt("dcf044480e3ae968d54cee8b8c44f047", "de14ad76b0aab720");
	}
	
	public static String checkBoxAlias() {
		return StringDecryptor.decrypt("c8e2056bcabbc6fe54ce1fbc7739e1d1", "de14ad76b0aab720");
	}
	
	public static String imageButtonAliasTarget() {
		return StringDecryptor.decrypt("c4a049864999b0a5f2715949bd603955", "de14ad76b0aab720");
	}
	
	public static String gifImageViewTagType() {
		return StringDecryptor.decrypt("59dabf101ae8b761912a421181aa74bd", "de14ad76b0aab720");
	}
	
	public static String buttonTagType() {
		return StringDecryptor.decrypt("d980d47b723016f63888e52cb2f00960", "de14ad76b0aab720");
	}
	
	public static String appBarLayoutTypeName() {
		return StringDecryptor.decrypt("5c238440ae7715a00d6bc1449e34e9c4", "de14ad76b0aab720");
	}
	
	public static String seekBarTagType() {
		return StringDecryptor.decrypt("8f984d3327b39702d0a2993c8000817f", "de14ad76b0aab720");
	}
	
	public static String scrollViewTagType() {
		return StringDecryptor.decrypt("7f63620b7fd769570910d6a4b53d6cb9", "de14ad76b0aab720");
	}
	
	public static String buttonTypeName() {
		return StringDecryptor.decrypt("d980d47b723016f63888e52cb2f00960", "de14ad76b0aab720");
	}
	
	public static String gifImageViewAliasTarget() {
		return StringDecryptor.decrypt("59dabf101ae8b761912a421181aa74bd", "de14ad76b0aab720");
	}
	
	public static String tabLayoutAliasTarget() {
		return StringDecryptor.decrypt("6171eb541c6655c43c60440e7e9f994f", "de14ad76b0aab720");
	}
	
	public static String roundImageViewAlias() {
		return StringDecryptor.decrypt("afad62492d5a0c1e3df0efdd3d63539b", "de14ad76b0aab720");
	}
	
	public static String scrollViewTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String editTextAlias() {
		return StringDecryptor.decrypt("bcaed6c52a1a875c4cfb23b3a5e9d875", "de14ad76b0aab720");
	}
	
	public static String imageViewTypeName() {
		return StringDecryptor.decrypt("787447aab099293f838f006336bc62e3", "de14ad76b0aab720");
	}
	
	public static String switchCompatTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String switchCompatTagType() {
		// Uses the same arguments as switchCompatTypeName and switchCompatAliasTarget. Slot 0 of a
		// SwitchCompat's tag therefore comes from the same input as the name that selects it in
		// createView.
		return StringDecryptor.decrypt("3922c63af2a0826a93c9849581f25a97", "de14ad76b0aab720");
	}
	
	public static String gridViewTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String seekBarTypeName() {
		return StringDecryptor.decrypt("8f984d3327b39702d0a2993c8000817f", "de14ad76b0aab720");
	}
	
	public static String recyclerViewTagValue() {
		return StringDecryptor.decrypt("cb1e292d61112057f14ef4b7d6e41033ab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String linearLayoutTypeName() {
		return StringDecryptor.decrypt("3c864fecbcda2192e5d180f1c2b81c17", "de14ad76b0aab720");
	}
	
	public static String videoViewAliasTarget() {
		return StringDecryptor.decrypt("b6f3de9b0054bdc1ef57edded3081e17", "de14ad76b0aab720");
	}
	
	public static String swipeRefreshLayoutAlias() {
		return StringDecryptor.decrypt("fecd186dc14d63969033d160371af4fcada2dec32bab793a8c5c7239a3f4cb64", "de14ad76b0aab720");
	}
	
	public static String horizontalScrollViewTagType() {
		return StringDecryptor.decrypt("2605bace4281f9e26863c4e783b53fb7e24eba1738f821e72e3f87d971290bcf", "de14ad76b0aab720");
	}
	
	public static String imageViewTagType() {
		return StringDecryptor.decrypt("787447aab099293f838f006336bc62e3", "de14ad76b0aab720");
	}
	
	public static String radioButtonAliasTarget() {
		return StringDecryptor.decrypt("24636286f7df287c8f06b3eb055f4602", "de14ad76b0aab720");
	}
	
	public static String webViewTypeName() {
		return StringDecryptor.decrypt("85d248a1ef05f5b13a1b1c6cba70df63", "de14ad76b0aab720");
	}
	
	public static String checkBoxTextPrefix() {
		// createCheckBox puts this prefix in front of the ID. Unlike buttonAlias and
		// textViewAlias, checkBoxAlias uses decrypt arguments that differ from this prefix.
		return StringDecryptor.decrypt("456284e4430d4e97f699fef8993e0438", "de14ad76b0aab720");
	}
	
	public static String listViewAliasTarget() {
		return StringDecryptor.decrypt("a15c37bf997197b6da6e50a5a8e1a541", "de14ad76b0aab720");
	}
	
	public static String cardViewTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String tableLayoutTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String imageButtonTypeName() {
		return StringDecryptor.decrypt("c4a049864999b0a5f2715949bd603955", "de14ad76b0aab720");
	}
	
	public static String linearLayoutAliasTarget() {
		return StringDecryptor.decrypt("3c864fecbcda2192e5d180f1c2b81c17", "de14ad76b0aab720");
	}
	
	public static String spinnerAliasTarget() {
		return StringDecryptor.decrypt("c191f37518d5b90e4512d19bee08f522", "de14ad76b0aab720");
	}
	
	public static String coordinatorLayoutTagType() {
		return StringDecryptor.decrypt("045d588f9d93062b83f9d6f890634d6f7fd3cd4be73ad4340af9f7328ce9de06", "de14ad76b0aab720");
	}
	
	public static String listViewTypeName() {
		return StringDecryptor.decrypt("a15c37bf997197b6da6e50a5a8e1a541", "de14ad76b0aab720");
	}
	
	public static String verticalViewPagerAlias() {
		return StringDecryptor.decrypt("7a5ce928b5e32b7a077d9b542068d9b3733b5436809766f79519f22051da6e5e", "de14ad76b0aab720");
	}
	
	public static String listViewTagType() {
		return StringDecryptor.decrypt("a15c37bf997197b6da6e50a5a8e1a541", "de14ad76b0aab720");
	}
	
	public static String datePickerAliasTarget() {
		return StringDecryptor.decrypt("b0d42a2af3ea6a5901a34e4795cdfabe", "de14ad76b0aab720");
	}
	
	public static String gridViewAliasTarget() {
		return StringDecryptor.decrypt("0ef124cf4db92f013f2b2e98465008c0", "de14ad76b0aab720");
	}
	
	public static String recyclerViewAlias() {
		return StringDecryptor.decrypt("d4431a5a6fc975f7d1938b6f5be47ad6", "de14ad76b0aab720");
	}
	
	public static String progressBarAlias() {
		return StringDecryptor.decrypt("af55ef318f4be633141d2cde4188c9a7", "de14ad76b0aab720");
	}
	
	public static String progressBarTagType() {
		return StringDecryptor.decrypt("6f9ce3f271341670d85a12d4384a2602", "de14ad76b0aab720");
	}
	
	public static String viewPagerAlias() {
		return StringDecryptor.decrypt("d48b04e25c074ec42e4862667db352d5", "de14ad76b0aab720");
	}
	
	public static String videoViewAlias() {
		return StringDecryptor.decrypt("9c33a3854a3fce7d08ef00600ea5eb96", "de14ad76b0aab720");
	}
	
	public static String buttonAlias() {
		// Same decrypt arguments as buttonTextPrefix. The Button alias that mapAttributeName
		// checks is built from the same input as the default text put in front of a new Button's
		// ID.
		return StringDecryptor.decrypt("73045add9e3e034bc5e5b62869b17aeb", "de14ad76b0aab720");
	}
	
	public static String surfaceViewTagType() {
		return StringDecryptor.decrypt("1fec3d23bdbaf6017ac564d0a37b87c5", "de14ad76b0aab720");
	}
	
	public static String webViewTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String spinnerTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String nestedScrollViewTypeName() {
		return StringDecryptor.decrypt("73d6f82b50dd715713f56bcdf7bfb319574c63952801c163ef119dca1b2fd843", "de14ad76b0aab720");
	}
	
	public static String ratingBarTypeName() {
		return StringDecryptor.decrypt("d20a5e3c632cb1c5cde1f1708eace99f", "de14ad76b0aab720");
	}
	
	public static String skippedEntryPrefixAlt() {
		// The second prefix applyAttributes uses to drop entries. Both prefixes are tested on the
		// raw entry before any search for '=', so a matching entry is skipped even if it holds a
		// key and value.
		return StringDecryptor.decrypt("b13b09743ac581218e510514be4c8630", "de14ad76b0aab720");
	}
	
	public static String buttonAliasTarget() {
		return StringDecryptor.decrypt("d980d47b723016f63888e52cb2f00960", "de14ad76b0aab720");
	}
	
	public static String toolbarTypeName() {
		return StringDecryptor.decrypt("e07dd058236f8b5bacd25261a738f65b", "de14ad76b0aab720");
	}
	
	public static String tabLayoutTypeName() {
		return StringDecryptor.decrypt("6171eb541c6655c43c60440e7e9f994f", "de14ad76b0aab720");
	}
	
	public static String collapsingToolbarLayoutTypeName() {
		return StringDecryptor.decrypt("0426545c04f4e5778d185b548aea18498d4aaaec3ae039bd824ac639743709bc", "de14ad76b0aab720");
	}
	
	public static String seekBarAlias() {
		return StringDecryptor.decrypt("a5b37dc23641f22748f71e480e3b25cc", "de14ad76b0aab720");
	}
	
	public static String ratingBarTagType() {
		return StringDecryptor.decrypt("d20a5e3c632cb1c5cde1f1708eace99f", "de14ad76b0aab720");
	}
	
	public static String switchCompatTypeName() {
		return StringDecryptor.decrypt("3922c63af2a0826a93c9849581f25a97", "de14ad76b0aab720");
	}
	
	public static String buttonTextPrefix() {
		return StringDecryptor.decrypt("73045add9e3e034bc5e5b62869b17aeb", "de14ad76b0aab720");
	}
	
	public static String constraintLayoutTypeName() {
		return StringDecryptor.decrypt("38614a02f0a3a939ed49a2041e0803d3574c63952801c163ef119dca1b2fd843", "de14ad76b0aab720");
	}
	
	public static String coordinatorLayoutTypeName() {
		return StringDecryptor.decrypt("045d588f9d93062b83f9d6f890634d6f7fd3cd4be73ad4340af9f7328ce9de06", "de14ad76b0aab720");
	}
	
	public static String swipeRefreshLayoutTagValue() {
		return StringDecryptor.decrypt("cb1e292d61112057f14ef4b7d6e41033ab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String seekBarAliasTarget() {
		return StringDecryptor.decrypt("8f984d3327b39702d0a2993c8000817f", "de14ad76b0aab720");
	}
	
	public static String radioButtonTypeName() {
		return StringDecryptor.decrypt("24636286f7df287c8f06b3eb055f4602", "de14ad76b0aab720");
	}
	
	public static String textViewTextPrefix() {
		return StringDecryptor.decrypt("f9eebbbd184b2f42cb23e2f94052b447", "de14ad76b0aab720");
	}
	
	public static String buttonTagValuePrefix() {
		// Shares its arguments with checkBoxTagValuePrefix, editTextTagValuePrefix,
		// radioButtonTagValuePrefix and textViewTagValuePrefix. All five text-bearing widgets
		// therefore build tag slot 1 as the same prefix followed by their own default text.
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475f3feca003a6f6693b5d1049dd95df8114", "de14ad76b0aab720");
	}
	
	public static String cardViewTypeName() {
		return StringDecryptor.decrypt("738abc85c2155ced04755dce8b4f7d77", "de14ad76b0aab720");
	}
	
	public static String textInputLayoutTypeName() {
		return StringDecryptor.decrypt("05b76ad45ad1bb21c2a9e4bff95679bf", "de14ad76b0aab720");
	}
	
	public static String seekBarTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String tableRowAliasTarget() {
		return StringDecryptor.decrypt("f4820d2510c69eb100a6c8b6c161e289", "de14ad76b0aab720");
	}
	
	public static String floatingActionButtonTagType() {
		return StringDecryptor.decrypt("df41457885d263484c6a5942c90dc8d35bee73194450e635f1ed6d2f00c9f01a", "de14ad76b0aab720");
	}
	
	public static String textViewAliasTarget() {
		return StringDecryptor.decrypt("ae1d1257f8335602c6b4dec0830e7b0a", "de14ad76b0aab720");
	}
	
	public static String attributeRemovedText() {
		// applyAttributes deletes every occurrence of this text. It runs after both replacement
		// passes, so it also removes copies that those replacements produced.
		return StringDecryptor.decrypt("31235cdbe158c6e1d1603ce46f31f06f", "de14ad76b0aab720");
	}
	
	public static String imageViewTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475f22753b7eb6143a9bd442beb717570b12", "de14ad76b0aab720");
	}
	
	public static String tabLayoutAlias() {
		return StringDecryptor.decrypt("c6bcc12bdf7c76d4665c28b1a46eb972", "de14ad76b0aab720");
	}
	
	public static String imageViewAliasTarget() {
		return StringDecryptor.decrypt("787447aab099293f838f006336bc62e3", "de14ad76b0aab720");
	}
	
	public static String collapsingToolbarLayoutTagValue() {
		return StringDecryptor.decrypt("cb1e292d61112057f14ef4b7d6e41033ab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String progressBarTypeName() {
		return StringDecryptor.decrypt("6f9ce3f271341670d85a12d4384a2602", "de14ad76b0aab720");
	}
	
	public static String spinnerTypeName() {
		return StringDecryptor.decrypt("c191f37518d5b90e4512d19bee08f522", "de14ad76b0aab720");
	}
	
	public static String radioGroupAliasTarget() {
		return StringDecryptor.decrypt("82342fbb09f79b761910ea0001bcdf13", "de14ad76b0aab720");
	}
	
	public static String cardViewTagType() {
		return StringDecryptor.decrypt("738abc85c2155ced04755dce8b4f7d77", "de14ad76b0aab720");
	}
	
	public static String styledProgressBarTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String tableRowAlias() {
		return StringDecryptor.decrypt("02ba798eba253d2a8210279a37c7f72c", "de14ad76b0aab720");
	}
	
	public static String tableLayoutAlias() {
		return StringDecryptor.decrypt("5613a642a33ea8827917e2d3fc7660d4", "de14ad76b0aab720");
	}
	
	public static String checkBoxAliasTarget() {
		return StringDecryptor.decrypt("1969fa1bada09adf1d702a2ae1555f72", "de14ad76b0aab720");
	}
	
	public static String tableLayoutTagType() {
		return StringDecryptor.decrypt("d1a4962a0e8a8f940b7bd2088c12c1e1", "de14ad76b0aab720");
	}
	
	public static String collapsingToolbarLayoutAliasTarget() {
		return StringDecryptor.decrypt("0426545c04f4e5778d185b548aea18498d4aaaec3ae039bd824ac639743709bc", "de14ad76b0aab720");
	}
	
	public static String constraintLayoutTagType() {
		return StringDecryptor.decrypt("38614a02f0a3a939ed49a2041e0803d3574c63952801c163ef119dca1b2fd843", "de14ad76b0aab720");
	}
	
	public static String checkBoxTagValuePrefix() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475f3feca003a6f6693b5d1049dd95df8114", "de14ad76b0aab720");
	}
	
	public static String constraintLayoutAliasTarget() {
		return StringDecryptor.decrypt("38614a02f0a3a939ed49a2041e0803d3574c63952801c163ef119dca1b2fd843", "de14ad76b0aab720");
	}
	
	public static String editTextTagValuePrefix() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475f3feca003a6f6693b5d1049dd95df8114", "de14ad76b0aab720");
	}
	
	public static String imageViewAlias() {
		return StringDecryptor.decrypt("51443ac0a1508fda68c491876c9f394a", "de14ad76b0aab720");
	}
	
	public static String datePickerAlias() {
		return StringDecryptor.decrypt("edd8c0353225d77aad6989ace1527182", "de14ad76b0aab720");
	}
	
	public static String gifImageViewAlias() {
		return StringDecryptor.decrypt("88427ce9cc726f54a0251a2932638bc2", "de14ad76b0aab720");
	}
	
	public static String nestedScrollViewAliasTarget() {
		return StringDecryptor.decrypt("73d6f82b50dd715713f56bcdf7bfb319574c63952801c163ef119dca1b2fd843", "de14ad76b0aab720");
	}
	
	public static String viewPagerAliasTarget() {
		return StringDecryptor.decrypt("dea5b6d4e018cdea5682a06a284f48fc", "de14ad76b0aab720");
	}
	
	public static String attributeReplacementAlt() {
		// Stands in for each occurrence of attributeReplaceTargetAlt in applyAttributes. This
		// second pass runs on text already changed by the first pass, so it can act on text the
		// first replacement inserted.
		return StringDecryptor.decrypt("030eb6ea86f7597c4deadd4106258585", "de14ad76b0aab720");
	}
	
	public static String nestedScrollViewTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String coordinatorLayoutAliasTarget() {
		return StringDecryptor.decrypt("045d588f9d93062b83f9d6f890634d6f7fd3cd4be73ad4340af9f7328ce9de06", "de14ad76b0aab720");
	}
	
	public static String radioGroupAlias() {
		return StringDecryptor.decrypt("289913d37ce3c7e0c98167b2c92eb985", "de14ad76b0aab720");
	}
	
	public static String viewPagerTagType() {
		return StringDecryptor.decrypt("dea5b6d4e018cdea5682a06a284f48fc", "de14ad76b0aab720");
	}
	
	public static String imageButtonTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475ff3b3c6ebf6937403fb4b16333208db16", "de14ad76b0aab720");
	}
	
	public static String editTextTypeName() {
		return StringDecryptor.decrypt("d8ca6f58183c3b3654a7ad44a5ade5e6", "de14ad76b0aab720");
	}
	
	public static String radioGroupTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String linearLayoutTagType() {
		return StringDecryptor.decrypt("3c864fecbcda2192e5d180f1c2b81c17", "de14ad76b0aab720");
	}
	
	public static String radioButtonTextPrefix() {
		return StringDecryptor.decrypt("c29e9b42300a9047263d9476a80b7b9b", "de14ad76b0aab720");
	}
	
	public static String verticalViewPagerTagType() {
		// Same arguments as verticalViewPagerTypeName and verticalViewPagerAliasTarget. The tag on
		// a VerticalViewPager and the name createView matches for it share this input.
		return StringDecryptor.decrypt("640dc98c4e96983c8928f77dae48aac83a24f3d70b79b893fbd87573bfe36702", "de14ad76b0aab720");
	}
	
	// Tag stored on every created view: type name, value, an empty string and null
	private Object[] buildTagArray(String key, String value) 
	{
		// A new array is built for every call, so no two views share a tag object, and writing to
		// one view's slots leaves every other view untouched.
		Object[] tag = new Object[4];
		tag[0] = key;
		tag[1] = value;
		// Slot 2 always starts as an empty string and slot 3 as null. Only slots 0 and 1 vary
		// between widgets: the type name, and the value, which for text-bearing widgets is a
		// prefix plus the initial text.
		tag[2] = "";
		tag[3] = null;
		return tag;
	}

	public static String appBarLayoutTagValue() {
		return StringDecryptor.decrypt("cb1e292d61112057f14ef4b7d6e41033ab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String ratingBarAlias() {
		return StringDecryptor.decrypt("75f3bb2bcd42334fa58353fe7ea59dbc", "de14ad76b0aab720");
	}
	
	public static String radioButtonTagType() {
		return StringDecryptor.decrypt("24636286f7df287c8f06b3eb055f4602", "de14ad76b0aab720");
	}
	
	public static String floatingActionButtonAlias() {
		return StringDecryptor.decrypt("7bec49560968af2e57bf74edcb1b8de4012be399636ccfb3e9148cf5ef12bf19", "de14ad76b0aab720");
	}
	
	public static String recyclerViewTypeName() {
		return StringDecryptor.decrypt("1e5627bb72e8d202aeba9b5192a2a1a4", "de14ad76b0aab720");
	}
	
	public static String relativeLayoutAlias() {
		return StringDecryptor.decrypt("0c0d03014babb119be9163c69a270602", "de14ad76b0aab720");
	}
	
	public static String editTextTextPrefix() {
		return StringDecryptor.decrypt("d85bae89855cbeacd01c4c29a1df9167", "de14ad76b0aab720");
	}
	
	public static String swipeRefreshLayoutAliasTarget() {
		return StringDecryptor.decrypt("9f21509b2854f47f9bb92e2dbacb1a3e88773822a45e26200da3cd655770973d", "de14ad76b0aab720");
	}
	
	public static String attributeReplaceTargetAlt() {
		// applyAttributes replaces this text with attributeReplacementAlt in its second pass,
		// after the attributeReplaceTarget pass. Reordering the two passes changes the result
		// whenever one pass's output contains the other's target.
		return StringDecryptor.decrypt("e0ab201faf6ca7a24550c06630b1cb17", "de14ad76b0aab720");
	}
	
	public static String textViewTagType() {
		return StringDecryptor.decrypt("ae1d1257f8335602c6b4dec0830e7b0a", "de14ad76b0aab720");
	}
	
	public static String ratingBarTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String coordinatorLayoutAlias() {
		return StringDecryptor.decrypt("293e32a344a80a771f481368790959a9", "de14ad76b0aab720");
	}
	
	public static String viewPagerTypeName() {
		return StringDecryptor.decrypt("dea5b6d4e018cdea5682a06a284f48fc", "de14ad76b0aab720");
	}
	
	public static String relativeLayoutTagType() {
		return StringDecryptor.decrypt("8a59b36b521dd3066767f9c2a3413539", "de14ad76b0aab720");
	}
	
	public static String toolbarTagValue() {
		return StringDecryptor.decrypt("cb1e292d61112057f14ef4b7d6e41033ce4acd16fc57bbcdcc56e0d4ba4b847f", "de14ad76b0aab720");
	}
	
	public static String radioGroupTypeName() {
		return StringDecryptor.decrypt("82342fbb09f79b761910ea0001bcdf13", "de14ad76b0aab720");
	}
	
	public static String gifImageViewTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String frameLayoutAlias() {
		return StringDecryptor.decrypt("fba3467f80abfde42cd5637092a9a998", "de14ad76b0aab720");
	}
	
	public static String drawerLayoutAlias() {
		return StringDecryptor.decrypt("fd355a3b2c39eb9a328a56a687f139ff", "de14ad76b0aab720");
	}
	
	public static String cardViewAliasTarget() {
		return StringDecryptor.decrypt("738abc85c2155ced04755dce8b4f7d77", "de14ad76b0aab720");
	}
	
	public static String tableRowTagType() {
		return StringDecryptor.decrypt("f4820d2510c69eb100a6c8b6c161e289", "de14ad76b0aab720");
	}
	
	public static String surfaceViewAliasTarget() {
		return StringDecryptor.decrypt("1fec3d23bdbaf6017ac564d0a37b87c5", "de14ad76b0aab720");
	}
	
	public static String switchCompatAliasTarget() {
		return StringDecryptor.decrypt("3922c63af2a0826a93c9849581f25a97", "de14ad76b0aab720");
	}
	
	public static String tabLayoutTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String frameLayoutTagType() {
		return StringDecryptor.decrypt("b860647a176ba6216f3baf978dc73a3c", "de14ad76b0aab720");
	}
	
	public static String nestedScrollViewTagType() {
		return StringDecryptor.decrypt("73d6f82b50dd715713f56bcdf7bfb319574c63952801c163ef119dca1b2fd843", "de14ad76b0aab720");
	}
	
	public static String horizontalScrollViewTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String tabLayoutTagType() {
		return StringDecryptor.decrypt("6171eb541c6655c43c60440e7e9f994f", "de14ad76b0aab720");
	}
	
	public static String timePickerTagType() {
		return StringDecryptor.decrypt("ad3aa5d9ff09de01506086ed1870d42f", "de14ad76b0aab720");
	}
	
	public static String collapsingToolbarLayoutTagType() {
		return StringDecryptor.decrypt("0426545c04f4e5778d185b548aea18498d4aaaec3ae039bd824ac639743709bc", "de14ad76b0aab720");
	}
	
	public static String progressBarAliasTarget() {
		return StringDecryptor.decrypt("6f9ce3f271341670d85a12d4384a2602", "de14ad76b0aab720");
	}
	
	public static String timePickerTypeName() {
		return StringDecryptor.decrypt("ad3aa5d9ff09de01506086ed1870d42f", "de14ad76b0aab720");
	}
	
	public static String roundImageViewTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475f22753b7eb6143a9bd442beb717570b12", "de14ad76b0aab720");
	}
	
	public static String constraintLayoutTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String videoViewTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String appBarLayoutAliasTarget() {
		return StringDecryptor.decrypt("5c238440ae7715a00d6bc1449e34e9c4", "de14ad76b0aab720");
	}
	
	public static String drawerLayoutTypeName() {
		return StringDecryptor.decrypt("dcf044480e3ae968d54cee8b8c44f047", "de14ad76b0aab720");
	}
	
	public static String linearLayoutAlias() {
		return StringDecryptor.decrypt("8db99173b7283ef413230c7bd414ca14", "de14ad76b0aab720");
	}
	
	public static String horizontalScrollViewAliasTarget() {
		return StringDecryptor.decrypt("2605bace4281f9e26863c4e783b53fb7e24eba1738f821e72e3f87d971290bcf", "de14ad76b0aab720");
	}
	
	public static String swipeRefreshLayoutTagType() {
		return StringDecryptor.decrypt("9f21509b2854f47f9bb92e2dbacb1a3e88773822a45e26200da3cd655770973d", "de14ad76b0aab720");
	}
	
	public static String styledProgressBarTypeName() {
		// Passes the same arguments as progressBarTypeName. createView tests progressBarTypeName
		// and builds a horizontal bar, while createStyledView tests this name and builds a bar
		// with a caller-supplied style. The two dispatchers are separate, so a name can produce
		// either bar depending on which method receives it.
		return StringDecryptor.decrypt("6f9ce3f271341670d85a12d4384a2602", "de14ad76b0aab720");
	}
	
	public static String surfaceViewTypeName() {
		return StringDecryptor.decrypt("1fec3d23bdbaf6017ac564d0a37b87c5", "de14ad76b0aab720");
	}
	
	public static String cardViewAlias() {
		return StringDecryptor.decrypt("ec69156305829641e7f4be779e973cf3", "de14ad76b0aab720");
	}
	
	public static String videoViewTypeName() {
		return StringDecryptor.decrypt("b6f3de9b0054bdc1ef57edded3081e17", "de14ad76b0aab720");
	}
	
	public static String relativeLayoutTypeName() {
		return StringDecryptor.decrypt("8a59b36b521dd3066767f9c2a3413539", "de14ad76b0aab720");
	}
	
	public static String verticalViewPagerAliasTarget() {
		return StringDecryptor.decrypt("640dc98c4e96983c8928f77dae48aac83a24f3d70b79b893fbd87573bfe36702", "de14ad76b0aab720");
	}
	
	public static String surfaceViewAlias() {
		return StringDecryptor.decrypt("bcfe6310d1247634b1ca372a1ef76de2", "de14ad76b0aab720");
	}
	
	public static String textInputLayoutAliasTarget() {
		return StringDecryptor.decrypt("05b76ad45ad1bb21c2a9e4bff95679bf", "de14ad76b0aab720");
	}
	
	public static String videoViewTagType() {
		return StringDecryptor.decrypt("b6f3de9b0054bdc1ef57edded3081e17", "de14ad76b0aab720");
	}
	
	public static String textInputLayoutTagType() {
		return StringDecryptor.decrypt("05b76ad45ad1bb21c2a9e4bff95679bf", "de14ad76b0aab720");
	}
	
	public static String webViewAlias() {
		return StringDecryptor.decrypt("dbb1bfe6a3263a7e9f01c45439f6b728", "de14ad76b0aab720");
	}
	
	public static String nestedScrollViewAlias() {
		return StringDecryptor.decrypt("f4fea24b6a312a14371bf987b3ef7237", "de14ad76b0aab720");
	}
	
	public static String spinnerAlias() {
		return StringDecryptor.decrypt("8c8236f5a1ecca18955c22f959dded43", "de14ad76b0aab720");
	}
	
	public static String progressBarTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String frameLayoutAliasTarget() {
		return StringDecryptor.decrypt("b860647a176ba6216f3baf978dc73a3c", "de14ad76b0aab720");
	}
	
	public static String scrollViewAlias() {
		return StringDecryptor.decrypt("a3bd7b8a0bc3c2cc315d143dc92950d6", "de14ad76b0aab720");
	}
	
	public static String spinnerTagType() {
		return StringDecryptor.decrypt("c191f37518d5b90e4512d19bee08f522", "de14ad76b0aab720");
	}
	
	public static String editTextTagType() {
		return StringDecryptor.decrypt("d8ca6f58183c3b3654a7ad44a5ade5e6", "de14ad76b0aab720");
	}
	
	public static String toolbarAlias() {
		return StringDecryptor.decrypt("625c99f0aeb3b015430de0bc2adea3f0", "de14ad76b0aab720");
	}
	
	public static String toolbarTagType() {
		return StringDecryptor.decrypt("e07dd058236f8b5bacd25261a738f65b", "de14ad76b0aab720");
	}
	
	public static String datePickerTypeName() {
		return StringDecryptor.decrypt("b0d42a2af3ea6a5901a34e4795cdfabe", "de14ad76b0aab720");
	}
	
	public static String floatingActionButtonTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475f078d7ba8fabc5bc47dee193dfc3fd14b", "de14ad76b0aab720");
	}
	
	public static String recyclerViewTagType() {
		return StringDecryptor.decrypt("1e5627bb72e8d202aeba9b5192a2a1a4", "de14ad76b0aab720");
	}
	
	public static String drawerLayoutTagType() {
		return StringDecryptor.decrypt("dcf044480e3ae968d54cee8b8c44f047", "de14ad76b0aab720");
	}
	
	public static String checkBoxTypeName() {
		return StringDecryptor.decrypt("1969fa1bada09adf1d702a2ae1555f72", "de14ad76b0aab720");
	}
	
	public static String attributeSeparator() {
		// applyAttributes passes this to String.split, which treats it as a regular expression.
		// Any regex metacharacters in it act as patterns, not literal characters, and trailing
		// empty pieces are dropped by split.
		return StringDecryptor.decrypt("ce47e34a0b7c2f6584dc21972b729141", "de14ad76b0aab720");
	}
	
	public static String styledProgressBarTagType() {
		return StringDecryptor.decrypt("6f9ce3f271341670d85a12d4384a2602", "de14ad76b0aab720");
	}
	
	public static String datePickerTagType() {
		return StringDecryptor.decrypt("b0d42a2af3ea6a5901a34e4795cdfabe", "de14ad76b0aab720");
	}
	
	public static String textInputLayoutAlias() {
		return StringDecryptor.decrypt("72acf716b4a763448ab2b9b8c06fcf36e0e6e16ff0d8dfbe264605d63b0e5531", "de14ad76b0aab720");
	}
	
	public static String floatingActionButtonTypeName() {
		return StringDecryptor.decrypt("df41457885d263484c6a5942c90dc8d35bee73194450e635f1ed6d2f00c9f01a", "de14ad76b0aab720");
	}
	
	public static String datePickerTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String scrollViewTypeName() {
		return StringDecryptor.decrypt("7f63620b7fd769570910d6a4b53d6cb9", "de14ad76b0aab720");
	}
	
	public static String timePickerAlias() {
		return StringDecryptor.decrypt("495639cc09500979a9d4ab0b2423d5a2", "de14ad76b0aab720");
	}
	
	public static String textInputLayoutTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String gridViewTypeName() {
		return StringDecryptor.decrypt("0ef124cf4db92f013f2b2e98465008c0", "de14ad76b0aab720");
	}
	
	public static String horizontalScrollViewTypeName() {
		return StringDecryptor.decrypt("2605bace4281f9e26863c4e783b53fb7e24eba1738f821e72e3f87d971290bcf", "de14ad76b0aab720");
	}
	
	public static String webViewTagType() {
		return StringDecryptor.decrypt("85d248a1ef05f5b13a1b1c6cba70df63", "de14ad76b0aab720");
	}
	
	public static String listViewTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String scrollViewAliasTarget() {
		return StringDecryptor.decrypt("7f63620b7fd769570910d6a4b53d6cb9", "de14ad76b0aab720");
	}
	
	public static String roundImageViewTagType() {
		return StringDecryptor.decrypt("61f4c630fcdb5a7a6e267afb694ac069", "de14ad76b0aab720");
	}
	
	public static String viewPagerTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String appBarLayoutAlias() {
		return StringDecryptor.decrypt("969490abdfcf636cd3f65fd185eed48f", "de14ad76b0aab720");
	}
	
	public static String imageButtonAlias() {
		return StringDecryptor.decrypt("d9644b8fcf6d8b6f92f0c8d0a9a3ed96", "de14ad76b0aab720");
	}
	
	public static String editTextAliasTarget() {
		return StringDecryptor.decrypt("d8ca6f58183c3b3654a7ad44a5ade5e6", "de14ad76b0aab720");
	}
	
	public static String swipeRefreshLayoutTypeName() {
		return StringDecryptor.decrypt("9f21509b2854f47f9bb92e2dbacb1a3e88773822a45e26200da3cd655770973d", "de14ad76b0aab720");
	}
	
	public static String verticalViewPagerTagValue() {
		return StringDecryptor.decrypt("cb1e292d61112057f14ef4b7d6e41033ab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String ratingBarAliasTarget() {
		return StringDecryptor.decrypt("d20a5e3c632cb1c5cde1f1708eace99f", "de14ad76b0aab720");
	}
	
	public static String tableLayoutAliasTarget() {
		return StringDecryptor.decrypt("d1a4962a0e8a8f940b7bd2088c12c1e1", "de14ad76b0aab720");
	}
	
	public static String gridViewTagType() {
		return StringDecryptor.decrypt("0ef124cf4db92f013f2b2e98465008c0", "de14ad76b0aab720");
	}
	
	public static String gifImageViewTypeName() {
		return StringDecryptor.decrypt("59dabf101ae8b761912a421181aa74bd", "de14ad76b0aab720");
	}
	
	public static String frameLayoutTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String relativeLayoutAliasTarget() {
		return StringDecryptor.decrypt("8a59b36b521dd3066767f9c2a3413539", "de14ad76b0aab720");
	}
	
	public static String frameLayoutTypeName() {
		return StringDecryptor.decrypt("b860647a176ba6216f3baf978dc73a3c", "de14ad76b0aab720");
	}
	
	public static String timePickerAliasTarget() {
		return StringDecryptor.decrypt("ad3aa5d9ff09de01506086ed1870d42f", "de14ad76b0aab720");
	}
	
	public static String radioButtonTagValuePrefix() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475f3feca003a6f6693b5d1049dd95df8114", "de14ad76b0aab720");
	}
	
	public static String appBarLayoutTagType() {
		return StringDecryptor.decrypt("5c238440ae7715a00d6bc1449e34e9c4", "de14ad76b0aab720");
	}
	
	public static String linearLayoutTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475f49356612a658cb17b12145ff5c2d3099a72e8d24ea37f3a3898876695839a0b3", "de14ad76b0aab720");
	}
	
	public static String gridViewAlias() {
		return StringDecryptor.decrypt("dc0e2518ae4a977e75d7f13b590d49fa", "de14ad76b0aab720");
	}
	
	public static String tableRowTypeName() {
		return StringDecryptor.decrypt("f4820d2510c69eb100a6c8b6c161e289", "de14ad76b0aab720");
	}
	
	public static String roundImageViewAliasTarget() {
		return StringDecryptor.decrypt("61f4c630fcdb5a7a6e267afb694ac069", "de14ad76b0aab720");
	}
	
	public static String radioButtonAlias() {
		return StringDecryptor.decrypt("c29e9b42300a9047263d9476a80b7b9b", "de14ad76b0aab720");
	}
	
	public static String radioGroupTagType() {
		return StringDecryptor.decrypt("82342fbb09f79b761910ea0001bcdf13", "de14ad76b0aab720");
	}
	
	public static String relativeLayoutTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String tableLayoutTypeName() {
		return StringDecryptor.decrypt("d1a4962a0e8a8f940b7bd2088c12c1e1", "de14ad76b0aab720");
	}
	
	public static String textViewTypeName() {
		return StringDecryptor.decrypt("ae1d1257f8335602c6b4dec0830e7b0a", "de14ad76b0aab720");
	}
	
	public static String floatingActionButtonAliasTarget() {
		return StringDecryptor.decrypt("df41457885d263484c6a5942c90dc8d35bee73194450e635f1ed6d2f00c9f01a", "de14ad76b0aab720");
	}
	
	public static String listViewAlias() {
		return StringDecryptor.decrypt("8676f3d1db844ad6e64de9e3e4dd1505", "de14ad76b0aab720");
	}
	
	public static String attributeReplaceTarget() {
		// The first text applyAttributes replaces. Because this pass runs before the Alt pass and
		// the removal, those later steps see text this replacement has already changed.
		return StringDecryptor.decrypt("88d30b28ee9cdcf782c48b1a34a64c16", "de14ad76b0aab720");
	}
	
	public static String timePickerTagValue() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475fab150295824a9213054f72033d8c1458", "de14ad76b0aab720");
	}
	
	public static String toolbarAliasTarget() {
		return StringDecryptor.decrypt("e07dd058236f8b5bacd25261a738f65b", "de14ad76b0aab720");
	}
	
	public static String verticalViewPagerTypeName() {
		return StringDecryptor.decrypt("640dc98c4e96983c8928f77dae48aac83a24f3d70b79b893fbd87573bfe36702", "de14ad76b0aab720");
	}
	
	public static String constraintLayoutAlias() {
		return StringDecryptor.decrypt("825b1695d479d5cd6018a1c71ccbc90b", "de14ad76b0aab720");
	}
	
	public static String textViewTagValuePrefix() {
		return StringDecryptor.decrypt("917a4029695dd03d6514319ab168475f3feca003a6f6693b5d1049dd95df8114", "de14ad76b0aab720");
	}
	
	/** Creates a NestedScrollView. */
	public NestedScrollView createNestedScrollView(int id)
	{
		// Each create method below takes the same four steps: build the widget with the stored
		// context, set the ID, attach a tag from buildTagArray, then report the ID to trackMaxId.
		// IDs are not checked, so a duplicate or negative ID is applied as given. A negative ID
		// never raises maxId.
		NestedScrollView nestedScrollView = new NestedScrollView(context);
		nestedScrollView.setId(id);
		nestedScrollView.setTag(buildTagArray(nestedScrollViewTagType(), nestedScrollViewTagValue()));
		trackMaxId(id);
		return nestedScrollView;
	}
	
	/** Creates a horizontal ProgressBar view. */
	public ProgressBar createHorizontalProgressBar(int id)
	{
		// android.R.attr.progressBarStyleHorizontal is passed as the default style attribute, so
		// this bar draws a progress track instead of the indeterminate spinner of the plain
		// constructor. createView uses this method for progressBarTypeName.
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setId(id);
		progressBar.setTag(buildTagArray(progressBarTagType(), progressBarTagValue()));
		trackMaxId(id);
		return progressBar;
	}
	
	/** Creates a styled ProgressBar view. */
	public ProgressBar createStyledProgressBar(int id, int style)
	{
		// style goes in as the defStyleAttr argument, so the value is resolved against the current
		// theme as an attribute reference. createStyledView is the dispatcher that reaches this
		// method, after parsing the style argument into an int.
		ProgressBar progressBar = new ProgressBar(context, null, style);
		progressBar.setId(id);
		progressBar.setTag(buildTagArray(styledProgressBarTagType(), styledProgressBarTagValue()));
		trackMaxId(id);
		return progressBar;
	}
	
	/**
	 * Creates a RadioButton view.
	 *
	 * @param id View ID
	 * @return RadioButton with default text and tag
	 */
	public RadioButton createRadioButton(int id)
	{
		RadioButton radioButton = new RadioButton(context);
		radioButton.setId(id);
		// The default text is radioButtonTextPrefix followed by the ID in decimal. For ID 12 the
		// text ends in "12". Tag slot 1 stores radioButtonTagValuePrefix plus this text, so the
		// tag records the initial text and does not follow later setText calls.
		String text = radioButtonTextPrefix()+id;
		radioButton.setText(text);
		radioButton.setTag(buildTagArray(radioButtonTagType(), radioButtonTagValuePrefix()+text));
		trackMaxId(id);
		return radioButton;
	}
	
	/** Creates a RadioGroup layout. */
	public RadioGroup createRadioGroup(int id)
	{
		RadioGroup radioGroup = new RadioGroup(context);
		radioGroup.setId(id);
		radioGroup.setTag(buildTagArray(radioGroupTagType(), radioGroupTagValue()));
		trackMaxId(id);
		return radioGroup;
	}
	
	/** Creates a RatingBar view. */
	public RatingBar createRatingBar(int id)
	{
		RatingBar ratingBar = new RatingBar(context);
		ratingBar.setId(id);
		ratingBar.setTag(buildTagArray(ratingBarTagType(), ratingBarTagValue()));
		trackMaxId(id);
		// No star count or rating is set, so the RatingBar keeps its widget defaults.
		return ratingBar;
	}
	
	/**
	 * Creates a RecyclerView.
	 *
	 * @param id View ID
	 * @return RecyclerView with ID and tag set
	 */
	public RecyclerView createRecyclerView(int id)
	{
		RecyclerView recyclerView = new RecyclerView(context);
		recyclerView.setId(id);
		recyclerView.setTag(buildTagArray(recyclerViewTagType(), recyclerViewTagValue()));
		trackMaxId(id);
		return recyclerView;
	}
	
	/** Creates a RelativeLayout. */
	public RelativeLayout createRelativeLayout(int id)
	{
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setId(id);
		relativeLayout.setTag(buildTagArray(relativeLayoutTagType(), relativeLayoutTagValue()));
		trackMaxId(id);
		return relativeLayout;
	}
	
	/** Creates a RoundImageView. */
	public RoundImageView createRoundImageView(int id)
	{
		RoundImageView roundImageView = new RoundImageView(context);
		roundImageView.setId(id);
		// The platform gallery icon gives the view a visible image before any other is set.
		// createImageView starts its ImageView with the same drawable.
		roundImageView.setImageResource(android.R.drawable.ic_menu_gallery);
		roundImageView.setTag(buildTagArray(roundImageViewTagType(), roundImageViewTagValue()));
		trackMaxId(id);
		return roundImageView;
	}
	
	/** Creates a ScrollView. */
	public ScrollView createScrollView(int id)
	{
		ScrollView scrollView = new ScrollView(context);
		scrollView.setId(id);
		// No child is added, and a ScrollView accepts only one direct child, so the caller
		// supplies the single child that holds the scrolled content.
		scrollView.setTag(buildTagArray(scrollViewTagType(), scrollViewTagValue()));
		trackMaxId(id);
		return scrollView;
	}
	
	/** Creates a SeekBar view. */
	public SeekBar createSeekBar(int id)
	{
		SeekBar seekBar = new SeekBar(context);
		seekBar.setId(id);
		seekBar.setTag(buildTagArray(seekBarTagType(), seekBarTagValue()));
		trackMaxId(id);
		return seekBar;
	}
	
	/** Creates a Spinner view. */
	public Spinner createSpinner(int id)
	{
		Spinner spinner = new Spinner(context);
		spinner.setId(id);
		// No adapter is attached, so the Spinner shows no entries until the caller sets one.
		spinner.setTag(buildTagArray(spinnerTagType(), spinnerTagValue()));
		trackMaxId(id);
		return spinner;
	}
	
	/** Creates a SurfaceView. */
	public SurfaceView createSurfaceView(int id)
	{
		SurfaceView surfaceView = new SurfaceView(context);
		surfaceView.setId(id);
		surfaceView.setTag(buildTagArray(surfaceViewTagType(), surfaceViewTagValue()));
		trackMaxId(id);
		return surfaceView;
	}
	
	/** Creates a SwipeRefreshLayout. */
	public SwipeRefreshLayout createSwipeRefreshLayout(int id)
	{
		SwipeRefreshLayout swipeRefreshLayout = new SwipeRefreshLayout(context);
		swipeRefreshLayout.setId(id);
		swipeRefreshLayout.setTag(buildTagArray(swipeRefreshLayoutTagType(), swipeRefreshLayoutTagValue()));
		// Width fills the parent and height wraps content, as plain ViewGroup.LayoutParams. A
		// later addView with explicit params, such as those from createLayoutParams, replaces
		// these.
		swipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		trackMaxId(id);
		return swipeRefreshLayout;
	}
	
	/** Creates a SwitchCompat view. */
	public SwitchCompat createSwitchCompat(int id)
	{
		SwitchCompat switchCompat = new SwitchCompat(context);
		switchCompat.setId(id);
		switchCompat.setTag(buildTagArray(switchCompatTagType(), switchCompatTagValue()));
		trackMaxId(id);
		return switchCompat;
	}
	
	/** Creates a TabLayout. */
	public TabLayout createTabLayout(int id)
	{
		TabLayout tabLayout = new TabLayout(context);
		tabLayout.setId(id);
		tabLayout.setTag(buildTagArray(tabLayoutTagType(), tabLayoutTagValue()));
		// Nothing is set beyond the ID and tag; the tabs and any pager link come from the caller.
		trackMaxId(id);
		return tabLayout;
	}
	
	/** Creates a TableLayout. */
	public TableLayout createTableLayout(int id)
	{
		TableLayout tableLayout = new TableLayout(context);
		tableLayout.setId(id);
		tableLayout.setTag(buildTagArray(tableLayoutTagType(), tableLayoutTagValue()));
		// Column indexes are zero-based: the second column of every row stays shown.
		tableLayout.setColumnCollapsed(1, false);
		trackMaxId(id);
		return tableLayout;
	}
	
	/** Creates a TableRow. */
	public TableRow createTableRow(int id)
	{
		TableRow tableRow = new TableRow(context);
		tableRow.setId(id);
		// Unlike the other widgets, a TableRow passes an empty string instead of a ...TagValue
		// accessor, so slot 1 of a row's tag is empty.
		tableRow.setTag(buildTagArray(tableRowTagType(), ""));
		trackMaxId(id);
		return tableRow;
	}
	
	/** Creates a TextInputLayout. */
	public TextInputLayout createTextInputLayout(int id)
	{
		TextInputLayout textInputLayout = new TextInputLayout(context);
		textInputLayout.setId(id);
		textInputLayout.setTag(buildTagArray(textInputLayoutTagType(), textInputLayoutTagValue()));
		trackMaxId(id);
		return textInputLayout;
	}
	
	/**
	 * Creates a TextView with default text and tag.
	 *
	 * @param id View ID
	 * @return TextView whose text ends with the ID
	 */
	public TextView createTextView(int id)
	{
		TextView textView = new TextView(context);
		textView.setId(id);
		// Same rule as the other text-bearing widgets: the text is the prefix plus the decimal ID,
		// for example the prefix followed by "3" for ID 3. The tag stores textViewTagValuePrefix
		// plus this text.
		String text = textViewTextPrefix()+id;
		textView.setText(text);
		textView.setTag(buildTagArray(textViewTagType(), textViewTagValuePrefix()+text));
		trackMaxId(id);
		return textView;
	}
	
	/** Creates a TimePicker. */
	public TimePicker createTimePicker(int id)
	{
		TimePicker timePicker = new TimePicker(context);
		timePicker.setId(id);
		timePicker.setTag(buildTagArray(timePickerTagType(), timePickerTagValue()));
		trackMaxId(id);
		return timePicker;
	}
	
	/** Creates a Toolbar with sized layout params. */
	public Toolbar createToolbar(int id)
	{
		Toolbar toolbar = new Toolbar(context);
		toolbar.setId(id);
		toolbar.setTag(buildTagArray(toolbarTagType(), toolbarTagValue()));
		// Width fills the parent. Height is the value CommonUtils.getActionBarSize returns for
		// this context, so the Toolbar starts at that size, not at the wrapped height the other
		// containers use.
		toolbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getActionBarSize(context)));
		trackMaxId(id);
		return toolbar;
	}
	
	/** Creates a VerticalViewPager for vertical-scrolling pages. */
	public VerticalViewPager createVerticalViewPager(int id)
	{
		VerticalViewPager viewPager = new VerticalViewPager(context);
		viewPager.setId(id);
		viewPager.setTag(buildTagArray(verticalViewPagerTagType(), verticalViewPagerTagValue()));
		// Same MATCH_PARENT by WRAP_CONTENT params as SwipeRefreshLayout, AppBarLayout and
		// CollapsingToolbarLayout. An explicit addView params argument still overrides them.
		viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		trackMaxId(id);
		return viewPager;
	}
	
	/** Creates a VideoView. */
	public VideoView createVideoView(int id)
	{
		VideoView videoView = new VideoView(context);
		videoView.setId(id);
		videoView.setTag(buildTagArray(videoViewTagType(), videoViewTagValue()));
		trackMaxId(id);
		return videoView;
	}
	
	/** Creates a horizontal ViewPager. */
	public ViewPager createViewPager(int id)
	{
		ViewPager viewPager = new ViewPager(context);
		viewPager.setId(id);
		viewPager.setTag(buildTagArray(viewPagerTagType(), viewPagerTagValue()));
		trackMaxId(id);
		// No adapter is set; the pages come from whatever adapter the caller attaches later.
		return viewPager;
	}
	
	/** Creates an X5 WebView. */
	public WebView createWebView(int id)
	{
		// This is the WebView imported at the top of the file, not android.webkit.WebView. Code
		// that casts the result of createView to the platform WebView fails.
		WebView webView = new WebView(context);
		webView.setId(id);
		webView.setTag(buildTagArray(webViewTagType(), webViewTagValue()));
		trackMaxId(id);
		return webView;
	}
	
	/**
	 * Splits an attribute string into key=value entries and applies each one to the target.
	 * Entries starting with one of two skipped prefixes or without '=' are ignored.
	 *
	 * @param target Target to apply attributes to
	 * @param data   Attribute string
	 * @return false if applying an attribute failed, otherwise true
	 */
	public boolean applyAttributes(g target, String data)
	{
		// The three text edits run in a fixed order before splitting, and each works on the
		// previous result, so separators or prefixes they introduce are seen by the split and skip
		// checks. A null data argument throws NullPointerException here before anything is
		// applied.
		data = data.replace(attributeReplaceTarget(), attributeReplacement());
		data = data.replace(attributeReplaceTargetAlt(), attributeReplacementAlt());
		data = data.replace(attributeRemovedText(), "");
		
		// An empty string yields one empty entry. It has no '=' and is silently skipped, so the
		// method returns true without calling the target.
		String[] entries = data.split(attributeSeparator());
		for (String entry : entries)
		{
			// The prefix test uses the raw entry without trimming, so a leading space before a
			// skipped prefix lets the entry through to parsing.
			if (entry.startsWith(skippedEntryPrefix()) || entry.startsWith(skippedEntryPrefixAlt()))
				continue;
			
			String key;
			String value;
			
			// Only the first '=' splits key from value. For "name=a=b" the key is "name" and the
			// value is "a=b". "=x" gives an empty key, "k=" gives an empty value, and an entry
			// with no '=' is ignored without error.
			int pos = entry.indexOf('=');
			if (pos != -1)
			{
				key = entry.substring(0, pos);
				value = entry.substring(pos + 1);
				// Only the key is lower-cased, with the default locale; the value keeps its case.
				// Neither part is trimmed, so " width" and "width" reach the target as different
				// keys.
				key = key.toLowerCase();
				try
				{
					// Every key and value pair goes to the target's b method in entry order, so a
					// later entry with the same key is passed after an earlier one.
					target.b(key, value);
				} catch (Exception e)
				{
					// The first failing entry ends the whole call. Entries applied before it stay
					// applied and the remaining entries are never tried. Only Exception is caught,
					// so an Error thrown by the target still propagates.
					return false;
				}
			}
		}
		// True means no processed entry threw. That includes inputs where every entry was skipped
		// or had no '='.
		return true;
	}
	
	/** Maps an alias to the view type name it stands for. Returns null if no mapping exists. */
	public String mapAttributeName(String key)
	{
		// The aliases are compared one by one with case-sensitive equals, and the first match
		// wins. Each comparison decrypts both strings again. A null key throws
		// NullPointerException at this first test. For textViewAlias the result is
		// textViewAliasTarget, which createView then matches against textViewTypeName.
		if (key.equals(textViewAlias()))
			return textViewAliasTarget();
		else if (key.equals(imageViewAlias()))
			return imageViewAliasTarget();
		else if (key.equals(buttonAlias()))
			return buttonAliasTarget();
		else if (key.equals(imageButtonAlias()))
			return imageButtonAliasTarget();
		else if (key.equals(editTextAlias()))
			return editTextAliasTarget();
		else if (key.equals(radioGroupAlias()))
			return radioGroupAliasTarget();
		else if (key.equals(radioButtonAlias()))
			return radioButtonAliasTarget();
		else if (key.equals(checkBoxAlias()))
			return checkBoxAliasTarget();
		else if (key.equals(listViewAlias()))
			return listViewAliasTarget();
		else if (key.equals(webViewAlias()))
			return webViewAliasTarget();
		else if (key.equals(spinnerAlias()))
			return spinnerAliasTarget();
		else if (key.equals(ratingBarAlias()))
			return ratingBarAliasTarget();
		else if (key.equals(videoViewAlias()))
			return videoViewAliasTarget();
		else if (key.equals(gifImageViewAlias()))
			return gifImageViewAliasTarget();
		else if (key.equals(roundImageViewAlias()))
			return roundImageViewAliasTarget();
		else if (key.equals(seekBarAlias()))
			return seekBarAliasTarget();
		else if (key.equals(progressBarAlias()))
			return progressBarAliasTarget();
		else if (key.equals(datePickerAlias()))
			return datePickerAliasTarget();
		else if (key.equals(timePickerAlias()))
			return timePickerAliasTarget();
		else if (key.equals(gridViewAlias()))
			return gridViewAliasTarget();
		else if (key.equals(linearLayoutAlias()))
			return linearLayoutAliasTarget();
		else if (key.equals(relativeLayoutAlias()))
			return relativeLayoutAliasTarget();
		else if (key.equals(tableLayoutAlias()))
			return tableLayoutAliasTarget();
		else if (key.equals(tableRowAlias()))
			return tableRowAliasTarget();
		else if (key.equals(frameLayoutAlias()))
			return frameLayoutAliasTarget();
		else if (key.equals(surfaceViewAlias()))
			return surfaceViewAliasTarget();
		else if (key.equals(scrollViewAlias()))
			return scrollViewAliasTarget();
		else if (key.equals(horizontalScrollViewAlias()))
			return horizontalScrollViewAliasTarget();
		else if (key.equals(viewPagerAlias()))
			return viewPagerAliasTarget();
		else if (key.equals(drawerLayoutAlias()))
			return drawerLayoutAliasTarget();
		else if (key.equals(coordinatorLayoutAlias()))
			return coordinatorLayoutAliasTarget();
		else if (key.equals(appBarLayoutAlias()))
			return appBarLayoutAliasTarget();
		else if (key.equals(collapsingToolbarLayoutAlias()))
			return collapsingToolbarLayoutAliasTarget();
		else if (key.equals(toolbarAlias()))
			return toolbarAliasTarget();
		else if (key.equals(floatingActionButtonAlias()))
			return floatingActionButtonAliasTarget();
		else if (key.equals(nestedScrollViewAlias()))
			return nestedScrollViewAliasTarget();
		else if (key.equals(tabLayoutAlias()))
			return tabLayoutAliasTarget();
		else if (key.equals(recyclerViewAlias()))
			return recyclerViewAliasTarget();
		else if (key.equals(constraintLayoutAlias()))
			return constraintLayoutAliasTarget();
		else if (key.equals(verticalViewPagerAlias()))
			return verticalViewPagerAliasTarget();
		else if (key.equals(swipeRefreshLayoutAlias()))
			return swipeRefreshLayoutAliasTarget();
		else if (key.equals(textInputLayoutAlias()))
			return textInputLayoutAliasTarget();
		else if (key.equals(switchCompatAlias()))
			return switchCompatAliasTarget();
		else if (key.equals(cardViewAlias()))
			return cardViewAliasTarget();
		// Reached when no alias matches. Passing this null to createView throws at its first
		// equals, so callers need to check the result first.
		return null;
	}
	
	/** Picks layout params for a child, based on the child and the parent it goes into. */
	public ViewGroup.LayoutParams createLayoutParams(View parent, View child)
	{
		// The child check comes first, so a TableRow gets TableLayout.LayoutParams whatever the
		// parent is. Its no-argument constructor gives MATCH_PARENT width and WRAP_CONTENT height.
		// A null child or parent fails every instanceof test and reaches the final fallback.
		if (child instanceof TableRow)
			return new TableLayout.LayoutParams();
		if (parent instanceof TableRow)
			return new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Inside a CoordinatorLayout, RecyclerView, AppBarLayout, CollapsingToolbarLayout or
		// Toolbar the child fills the width and wraps its height. Inside the later containers both
		// sides wrap content.
		if (parent instanceof CoordinatorLayout)
			return new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (parent instanceof RecyclerView)
			return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (parent instanceof AppBarLayout)
			return new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (parent instanceof CollapsingToolbarLayout)
			return new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (parent instanceof Toolbar)
			return new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (parent instanceof ConstraintLayout)
			return new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// TableLayout, and the TableRow and AppBarLayout tested above, all extend LinearLayout, so
		// their tests have to come before the LinearLayout test. Moving that test earlier would
		// give their children plain LinearLayout params. A RadioGroup parent, also a LinearLayout,
		// lands in the LinearLayout branch.
		if (parent instanceof TableLayout)
			return new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (parent instanceof RelativeLayout)
			return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (parent instanceof DrawerLayout)
			return new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (parent instanceof LinearLayout)
			return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Used for any other parent, such as FrameLayout, ScrollView or ViewPager, and for a null
		// parent. For example, a child of a FrameLayout gets plain ViewGroup.LayoutParams that
		// wrap content in both directions.
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	/** Creates a view for the given type name. Returns null for an unknown type. */
	public View createView(int id, String type)
	{
		View view;
		// A null type throws NullPointerException here. For an unknown type every test in the
		// chain runs and decrypts its name before null is returned; no view is built and maxId
		// does not change.
		if (type.equals(textViewTypeName()))
			view = createTextView(id);
		else if (type.equals(imageViewTypeName()))
			view = createImageView(id);
		else if (type.equals(buttonTypeName()))
			view = createButton(id);
		else if (type.equals(imageButtonTypeName()))
			view = createImageButton(id);
		else if (type.equals(editTextTypeName()))
			view = createEditText(id);
		else if (type.equals(radioGroupTypeName()))
			view = createRadioGroup(id);
		else if (type.equals(radioButtonTypeName()))
			view = createRadioButton(id);
		else if (type.equals(checkBoxTypeName()))
			view = createCheckBox(id);
		else if (type.equals(listViewTypeName()))
			view = createListView(id);
		else if (type.equals(webViewTypeName()))
			view = createWebView(id);
		else if (type.equals(spinnerTypeName()))
			view = createSpinner(id);
		else if (type.equals(videoViewTypeName()))
			view = createVideoView(id);
		else if (type.equals(gifImageViewTypeName()))
			view = createGifImageView(id);
		else if (type.equals(roundImageViewTypeName()))
			view = createRoundImageView(id);
		else if (type.equals(ratingBarTypeName()))
			view = createRatingBar(id);
		else if (type.equals(seekBarTypeName()))
			view = createSeekBar(id);
		else if (type.equals(progressBarTypeName()))
			view = createHorizontalProgressBar(id);
		else if (type.equals(datePickerTypeName()))
			view = createDatePicker(id);
		else if (type.equals(timePickerTypeName()))
			view = createTimePicker(id);
		else if (type.equals(gridViewTypeName()))
			view = createGridView(id);
		else if (type.equals(linearLayoutTypeName()))
			view = createLinearLayout(id);
		else if (type.equals(relativeLayoutTypeName()))
			view = createRelativeLayout(id);
		else if (type.equals(tableLayoutTypeName()))
			view = createTableLayout(id);
		else if (type.equals(tableRowTypeName()))
			view = createTableRow(id);
		else if (type.equals(frameLayoutTypeName()))
			view = createFrameLayout(id);
		else if (type.equals(surfaceViewTypeName()))
			view = createSurfaceView(id);
		else if (type.equals(scrollViewTypeName()))
			view = createScrollView(id);
		else if (type.equals(horizontalScrollViewTypeName()))
			view = createHorizontalScrollView(id);
		else if (type.equals(viewPagerTypeName()))
			view = createViewPager(id);
		else if (type.equals(drawerLayoutTypeName()))
			view = createDrawerLayout(id);
		else if (type.equals(coordinatorLayoutTypeName()))
			view = createCoordinatorLayout(id);
		else if (type.equals(appBarLayoutTypeName()))
			view = createAppBarLayout(id);
		else if (type.equals(collapsingToolbarLayoutTypeName()))
			view = createCollapsingToolbarLayout(id);
		else if (type.equals(toolbarTypeName()))
			view = createToolbar(id);
		else if (type.equals(floatingActionButtonTypeName()))
			view = createFloatingActionButton(id);
		else if (type.equals(nestedScrollViewTypeName()))
			view = createNestedScrollView(id);
		else if (type.equals(tabLayoutTypeName()))
			view = createTabLayout(id);
		else if (type.equals(recyclerViewTypeName()))
			view = createRecyclerView(id);
		else if (type.equals(constraintLayoutTypeName()))
			view = createConstraintLayout(id);
		else if (type.equals(verticalViewPagerTypeName()))
			view = createVerticalViewPager(id);
		else if (type.equals(swipeRefreshLayoutTypeName()))
			view = createSwipeRefreshLayout(id);
		else if (type.equals(textInputLayoutTypeName()))
			view = createTextInputLayout(id);
		else if (type.equals(switchCompatTypeName()))
			view = createSwitchCompat(id);
		else
		{
			// CardView is tested last, in the else branch. A type that fails even this test
			// returns null without touching maxId.
			if (!type.equals(cardViewTypeName()))
				return null;
			view = createCardView(id);
		}
		// The view returned already has its ID and tag set and its ID counted in maxId. Layout
		// params are set only for the types whose create method sets them.
		return view;
	}
	
	/** Creates a view that needs a style argument. Returns null for an unknown type. */
	public View createStyledView(int id, String type, Object style)
	{
		if (type.equals(styledProgressBarTypeName()))
			return createStyledProgressBar(id, Integer.parseInt(String.valueOf(style).trim()));
		// Only styledProgressBarTypeName is handled. Every other type, including ones createView
		// accepts, returns null here.
		return null;
	}
	
	/** Remembers the highest view ID handed out so far. */
	public void trackMaxId(int id)
	{
		// The field changes only when the new ID is strictly larger. For IDs 4, 9, 2 in that order
		// maxId goes 0, 4, 9 and stays 9. Negative IDs never lower it below its starting value of
		// 0.
		if (this.maxId < id)
			this.maxId = id;
	}
	
	/** Creates an AppBarLayout. */
	public AppBarLayout createAppBarLayout(int id)
	{
		AppBarLayout appBarLayout = new AppBarLayout(context);
		appBarLayout.setId(id);
		appBarLayout.setTag(buildTagArray(appBarLayoutTagType(), appBarLayoutTagValue()));
		// Width fills the parent and height wraps content, matching the params createLayoutParams
		// gives children of an AppBarLayout or CoordinatorLayout.
		appBarLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		trackMaxId(id);
		return appBarLayout;
	}
	
	/** Creates a Button with default text and tag. */
	public Button createButton(int id)
	{
		Button button = new Button(context);
		button.setId(id);
		String text = buttonTextPrefix()+id;
		button.setText(text);
		// Text is buttonTextPrefix plus the decimal ID, and tag slot 1 is buttonTagValuePrefix
		// plus that text, the same scheme as the other text-bearing widgets.
		button.setTag(buildTagArray(buttonTagType(), buttonTagValuePrefix()+text));
		trackMaxId(id);
		return button;
	}
	
	/** Creates a CardView. */
	public CardView createCardView(int id)
	{
		CardView cardView = new CardView(context);
		cardView.setId(id);
		cardView.setTag(buildTagArray(cardViewTagType(), cardViewTagValue()));
		trackMaxId(id);
		return cardView;
	}
	
	/** Creates a CheckBox with default text and tag. */
	public CheckBox createCheckBox(int id)
	{
		CheckBox checkBox = new CheckBox(context);
		checkBox.setId(id);
		String text = checkBoxTextPrefix()+id;
		checkBox.setText(text);
		// The tag keeps the CheckBox's initial text behind checkBoxTagValuePrefix; later text
		// changes do not update slot 1.
		checkBox.setTag(buildTagArray(checkBoxTagType(), checkBoxTagValuePrefix()+text));
		trackMaxId(id);
		return checkBox;
	}
	
	/** Creates a CollapsingToolbarLayout. */
	public CollapsingToolbarLayout createCollapsingToolbarLayout(int id)
	{
		CollapsingToolbarLayout collapsingToolbarLayout = new CollapsingToolbarLayout(context);
		collapsingToolbarLayout.setId(id);
		collapsingToolbarLayout.setTag(buildTagArray(collapsingToolbarLayoutTagType(), collapsingToolbarLayoutTagValue()));
		// These params match the MATCH_PARENT width and WRAP_CONTENT height that
		// createLayoutParams uses for children of an AppBarLayout, where this layout usually sits.
		collapsingToolbarLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		trackMaxId(id);
		return collapsingToolbarLayout;
	}
	
	/** Creates a ConstraintLayout. */
	public ConstraintLayout createConstraintLayout(int id)
	{
		ConstraintLayout constraintLayout = new ConstraintLayout(context);
		constraintLayout.setId(id);
		constraintLayout.setTag(buildTagArray(constraintLayoutTagType(), constraintLayoutTagValue()));
		trackMaxId(id);
		return constraintLayout;
	}
	
	/** Creates a CoordinatorLayout. */
	public CoordinatorLayout createCoordinatorLayout(int id)
	{
		CoordinatorLayout coordinatorLayout = new CoordinatorLayout(context);
		coordinatorLayout.setId(id);
		coordinatorLayout.setTag(buildTagArray(coordinatorLayoutTagType(), coordinatorLayoutTagValue()));
		trackMaxId(id);
		return coordinatorLayout;
	}
	
	/** Creates a DatePicker. */
	public DatePicker createDatePicker(int id)
	{
		DatePicker datePicker = new DatePicker(context);
		datePicker.setId(id);
		datePicker.setTag(buildTagArray(datePickerTagType(), datePickerTagValue()));
		trackMaxId(id);
		return datePicker;
	}
	
	/** Creates a DrawerLayout. */
	public DrawerLayout createDrawerLayout(int id)
	{
		DrawerLayout drawerLayout = new DrawerLayout(context);
		drawerLayout.setId(id);
		drawerLayout.setTag(buildTagArray(drawerLayoutTagType(), drawerLayoutTagValue()));
		trackMaxId(id);
		return drawerLayout;
	}
	
	/** Creates an EditText with default text and tag. */
	public EditText createEditText(int id)
	{
		EditText editText = new EditText(context);
		editText.setId(id);
		String text = editTextTextPrefix()+id;
		editText.setText(text);
		// EditText gets its own text prefix, and its tag value is editTextTagValuePrefix plus that
		// editable text at creation time.
		editText.setTag(buildTagArray(editTextTagType(), editTextTagValuePrefix()+text));
		trackMaxId(id);
		return editText;
	}
	
	/** Creates a FloatingActionButton. */
	public FloatingActionButton createFloatingActionButton(int id)
	{
		FloatingActionButton floatingActionButton = new FloatingActionButton(context);
		floatingActionButton.setId(id);
		// The platform dialer icon is set so the button shows an image before the caller picks
		// one.
		floatingActionButton.setImageResource(android.R.drawable.ic_dialog_dialer);
		floatingActionButton.setTag(buildTagArray(floatingActionButtonTagType(), floatingActionButtonTagValue()));
		trackMaxId(id);
		return floatingActionButton;
	}
	
	/** Creates a FrameLayout. */
	public FrameLayout createFrameLayout(int id)
	{
		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setId(id);
		frameLayout.setTag(buildTagArray(frameLayoutTagType(), frameLayoutTagValue()));
		trackMaxId(id);
		return frameLayout;
	}
	
	/** Creates a GifImageView. */
	public GifImageView createGifImageView(int id)
	{
		GifImageView gifImageView = new GifImageView(context);
		gifImageView.setId(id);
		gifImageView.setTag(buildTagArray(gifImageViewTagType(), gifImageViewTagValue()));
		trackMaxId(id);
		return gifImageView;
	}
	
	/** Creates a GridView that fits as many columns as possible and stretches their width. */
	public GridView createGridView(int id)
	{
		GridView gridView = new GridView(context);
		gridView.setId(id);
		// With AUTO_FIT the column count is worked out at layout from the available width.
		// STRETCH_COLUMN_WIDTH then spreads any leftover space across the columns instead of
		// leaving gaps.
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setTag(buildTagArray(gridViewTagType(), gridViewTagValue()));
		trackMaxId(id);
		return gridView;
	}
	
	/** Creates a HorizontalScrollView. */
	public HorizontalScrollView createHorizontalScrollView(int id)
	{
		HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
		horizontalScrollView.setId(id);
		horizontalScrollView.setTag(buildTagArray(horizontalScrollViewTagType(), horizontalScrollViewTagValue()));
		trackMaxId(id);
		return horizontalScrollView;
	}
	
	/** Creates an ImageButton. */
	public ImageButton createImageButton(int id)
	{
		ImageButton imageButton = new ImageButton(context);
		imageButton.setId(id);
		// Starts with the platform revert icon so the button is visible without further setup.
		imageButton.setImageResource(android.R.drawable.ic_menu_revert);
		imageButton.setTag(buildTagArray(imageButtonTagType(), imageButtonTagValue()));
		trackMaxId(id);
		return imageButton;
	}
	
	/** Creates an ImageView. */
	public ImageView createImageView(int id)
	{
		ImageView imageView = new ImageView(context);
		imageView.setId(id);
		imageView.setImageResource(android.R.drawable.ic_menu_gallery);
		imageView.setTag(buildTagArray(imageViewTagType(), imageViewTagValue()));
		trackMaxId(id);
		return imageView;
	}
	
	/** Creates a LinearLayout. */
	public LinearLayout createLinearLayout(int id)
	{
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setId(id);
		// No orientation is set, so the layout keeps LinearLayout's default horizontal
		// orientation. Children added by the caller line up side by side.
		linearLayout.setTag(buildTagArray(linearLayoutTagType(), linearLayoutTagValue()));
		trackMaxId(id);
		return linearLayout;
	}
	
	/** Creates a ListView. */
	public ListView createListView(int id)
	{
		ListView listView = new ListView(context);
		listView.setId(id);
		// No adapter is attached; the list stays empty until the caller sets one.
		listView.setTag(buildTagArray(listViewTagType(), listViewTagValue()));
		trackMaxId(id);
		return listView;
	}
	
}
