/*
 * Runs a Twitter OAuth sign-in in three steps. onCreate starts RequestTokenTask, which gets a
 * request token from the app's Twitter client and opens its authorization page in a browser. The
 * browser's callback returns through onNewIntent, which hands the URI to AccessTokenTask, and that
 * task exchanges the verifier for an access token and saves the token, secret and screen name in
 * the app's preferences. The two tasks share oauthService and requestToken, so the access step
 * works only after the request step has set them. Failures reach the user through app.showError.
 */
package mam.reader.ilibrary.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.util.Constants;

public class TwitterActivity extends Activity {
    private Context context;
    private AksaramayaApp app;
    /**
     * Set by onPause and never cleared, so onWindowFocusChanged can tell the first focus (false,
     * stay open) from the return after the browser (true, finish).
     */
    boolean paused;
    Twitter oauthService;
    RequestToken requestToken;
    String oauthToken;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    app = (AksaramayaApp)getApplication();

    if(getIntent().hasExtra("oauth_token"))
      oauthToken = getIntent().getStringExtra("oauth_token");

    context = this;
    startAuthorization();
  }
  
  @Override
  protected void onNewIntent(Intent intent)
  {
  	super.onNewIntent(intent);
  	app.showMessage(this, intent.getAction());
  	app.showMessage(this, intent.getDataString());
  	// OAuth callback coming back from the browser
  	if( intent.getAction().equals(Intent.ACTION_VIEW) &&
  			intent.getDataString().startsWith("oauth://moco1") )
  	{
  		completeAuthorization(intent.getData());
  	}
  }
  
  @Override
  protected void onPause()
  {
  	super.onPause();
  	paused = true;
  }
  
  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
  	super.onWindowFocusChanged(hasFocus);
  	
  	// Close once the user comes back after leaving for the browser
  	if( hasFocus && paused )
  	{
  		finish();
  	}
  }

  private void startAuthorization()
  {
  	new RequestTokenTask().execute();
  }

  public void completeAuthorization(Uri uri)
  {
  	// Runs the exchange inside an AsyncTask because getOAuthAccessToken makes a network call,
  	// which must not happen on the main thread.
  	new AccessTokenTask().execute(uri);
  }

	class AccessTokenTask extends AsyncTask<Uri, Void, Void>
	{
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the main
		 * thread after doInBackground returns.
		 */
		boolean failed;

		protected Void doInBackground(Uri... params) 
		{
			Uri uri = params[0];
			uri.getQueryParameter("oauth_token");
			String oauthVerifier = uri.getQueryParameter("oauth_verifier");
			
		  try 
		  {
		  	AccessToken accessToken = oauthService.getOAuthAccessToken(requestToken, oauthVerifier);
		  	
		  	SharedPreferences.Editor prefsEditor = app.getPreferences().edit();
		  	prefsEditor.putString(Constants.twitterTokenKey, accessToken.getToken());
		  	prefsEditor.putString(Constants.twitterSecretKey, accessToken.getTokenSecret());
				// Committed before verifyCredentials, so the token and secret stay saved even if
				// the screen-name lookup then throws and failed is set.
				prefsEditor.commit();
				
				User twitterUser = app.getTwitterClient().verifyCredentials();
				prefsEditor = app.getPreferences().edit();
		  	prefsEditor.putString(Constants.twitterUserKey, twitterUser.getScreenName() );
		  	prefsEditor.commit();
		  	
		  } 
		  catch (TwitterException e) 
		  {
				e.printStackTrace();
				failed = true;
			}
	
			return null;
		}
		
		protected void onPostExecute(Void result) 
		{
			if (failed) app.showError(getString(R.string.twitter_sign_in_failed));
		}
	}

	class RequestTokenTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			oauthService = app.getTwitterClient();
			// Drops the access token an earlier sign-in left on the shared client; with it there, the
			// request token call throws.
			oauthService.setOAuthAccessToken(null);
			
		  try 
		  {
				// This is the same callback prefix that onNewIntent checks for; if one is changed
				// without the other, the returning intent fails that check.
				requestToken = oauthService.getOAuthRequestToken("oauth://moco1");
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthorizationURL())));
			}
		  catch (TwitterException e)
			{
				e.printStackTrace();
			}
		  return null;
		}
		
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// Without a request token there is no page to open: the user is told and this closes.
			if (requestToken == null)
			{
				app.showError(getString(R.string.twitter_sign_in_failed));
				finish();
			}
		}
	}
}
