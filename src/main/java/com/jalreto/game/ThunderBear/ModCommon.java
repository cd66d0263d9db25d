/*
 * Static helpers for the game's dialogs and outbound links. showAbout and showAsk4Rate build
 * AlertDialogs from inflated layouts and fill their text from string resources. The rating dialog
 * writes its outcome into ModPreferences, persists it with savePreferences and records an
 * analytics event. The remaining methods fire ACTION_VIEW intents at store, publisher or web
 * pages, and each catches any exception to show a toast or print a stack trace instead of
 * crashing.
 */
package com.jalreto.game.ThunderBear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public final class ModCommon
{

    /**
     * Shows the about dialog, with its HTML text rendered in a WebView instead of a plain message.
     */
    public static void showAbout(Context context){
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.about, null);

        WebView web = v.findViewById(R.id.webAbout);
        String s = context.getString(R.string.about);
        // The about string carries two markers, each a number wrapped in currency signs (U+00A4).
        // The first becomes the installed version name and the second becomes the history text, so
        // both markers must appear verbatim in the resource.
        s = s.replace("\u00A41\u00A4", ModCommon.getAppVersion(context)).replace("\u00A42\u00A4", context.getString(R.string.about_history));
        // A null base URL with about:blank as the history URL loads the string as inline HTML.
        web.loadDataWithBaseURL(null, s, "text/html", "utf-8", "about:blank");

        ad.setView(v);
        ad.setIcon(R.drawable.icon32);
        ad.setCancelable(true);
        ad.setTitle(String.format(context.getString(R.string.about_title), context.getString(R.string.app_name)));
        // The listener is empty because the dialog closes itself on a button press, so Close only
        // dismisses.
        ad.setPositiveButton(context.getString(R.string.res_close),
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){}});

        ad.show();
    }
    
    

    /**
     * Reads versionName for this app's own package. If the package lookup fails, it logs the error
     * and returns the empty string.
     */
    public static String getAppVersion(Context context){
        String result = "";
        try {
            PackageManager manager = context.getPackageManager();
            String pn = context.getPackageName();
            PackageInfo info = manager.getPackageInfo(pn, 0);
            result = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
    

    
    
    /**
     * Asks the player to rate the game using custom Yes and No buttons from the layout instead of
     * dialog buttons. Those buttons therefore have to dismiss the dialog themselves.
     */
    public static void showAsk4Rate(final Context context){
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.ask4rate, null);
        
        final Button btnYes = v.findViewById(R.id.btnAskYes);
        final Button btnNo = v.findViewById(R.id.btnAskNo);
        final CheckBox check = v.findViewById(R.id.chkNeverAskAgain);
        
        check.setChecked(false);
        
        TextView txt = v.findViewById(R.id.txtAskRating);
        txt.setText(String.format(context.getString(R.string.ask4rate_text), context.getString(R.string.app_name)));

        
        ad.setView(v);
        ad.setIcon(R.drawable.icon32);
        ad.setCancelable(true);
        ad.setTitle(String.format(context.getString(R.string.about_title), context.getString(R.string.app_name)));
        
        
        // The dialog must be shown first because show() returns the AlertDialog that the button
        // listeners below dismiss.
        final AlertDialog ald = ad.show();
        
        btnYes.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v) {
        		ald.dismiss();
                ModCommon.openMarket(context, "com.jalreto.game.ThunderBear");
                // Choosing Yes always stops future prompts, whatever the checkbox says.
                ModPreferences.prefAsk4RateNeverAskAgain = true;
                ModPreferences.savePreferences(context);
                GoogleAnalytics.trackAndDispatch("Ask4Rate/Yes");
            }
        });        
        btnNo.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v) {
        		ald.dismiss();
        		// Choosing No stores the checkbox state, so the prompt stays enabled unless the
        		// box was ticked. The analytics event below reflects that choice.
        		ModPreferences.prefAsk4RateNeverAskAgain = check.isChecked();
        		ModPreferences.savePreferences(context);
        		if (ModPreferences.prefAsk4RateNeverAskAgain){
        			GoogleAnalytics.trackAndDispatch("Ask4Rate/Later/NeverAgain");
        		}else{
        			GoogleAnalytics.trackAndDispatch("Ask4Rate/Later");
        		}
            }
        });    
        
    }

    /**
     * Opens the publisher's store listing. If no app can handle the link, a short toast is shown.
     */
    public static final void showMarketPublisher(Context context){
        try {
        	String pubName = "Example+Publisher";
        	context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/developer?pub=" + pubName )));
        }
        catch (Exception e) {
            Toast.makeText(context, R.string.res_no_market, Toast.LENGTH_SHORT).show();
        }
    }

    public static final void showMarketUpdate(Context context){
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        }
        catch (Exception e) {
            Toast.makeText(context, R.string.res_no_market, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the publisher's web page in a viewer. A failure is only printed, with no message to
     * the user.
     */
    public static final void showFacebookPage(Context context){
        try {
            String url = "http://www.facebook.com/ExamplePublisher";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts the Context to Activity to start the store page with request code 2000. A non-Activity
     * context throws here and ends in the toast branch.
     */
    public static void openMarket(Context context, String pname)
    {
        try {
                ((Activity)context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=" + pname)), 2000);
               }
        catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.res_no_market), 2000).show();
        }
    }
    
    /**
     * Opens any URL with the same Activity cast and request code 2000 as openMarket. Failures are
     * only printed.
     */
    public static void openUrl(Context context, String url){
        try {
            ((Activity)context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 2000);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
