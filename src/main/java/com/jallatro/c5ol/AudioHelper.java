/*
 * Wraps the platform MediaPlayer and MediaRecorder for one-shot playback of an audio file and
 * short microphone recordings saved to a file. Player and Recoder each hold at most one native
 * object, in a field that is null when idle. Starting while that field is set does nothing. Every
 * stop, completion or failure path releases the object and nulls the field, so the next start can
 * build a fresh one. Player's constructor also sets the audio routing once: speakerphone on,
 * normal mode, microphone unmuted.
 */
package com.jallatro.c5ol;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioHelper
{
	public static class Player implements MediaPlayer.OnCompletionListener
	{
		/**
		 * These settings apply to the AudioManager as a whole rather than to one MediaPlayer, and
		 * they are set once here, not on each playback.
		 */
		public Player(Context context)
		{
			AudioManager audioManager=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMicrophoneMute(false);
			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);
		}
		
		
	    /**
	     * Null when nothing is playing; only PlayOnce, Stop and onCompletion assign it, and the
	     * early return in PlayOnce depends on that.
	     */
	    MediaPlayer m_pMediaPlayer;
		
		/**
		 * Plays the file once; a call made while an earlier clip is still playing is ignored
		 * rather than interrupting it. act is not used.
		 */
		public void PlayOnce(Activity act,String scFilePath)
		{
			if(m_pMediaPlayer != null)
				return;
			Log.d("c5 ol android", "wmz: play record:"+ scFilePath);
			m_pMediaPlayer = new MediaPlayer();		
			m_pMediaPlayer.setLooping(false);
			// With this object as listener, onCompletion releases the player and clears the field
			// when the clip ends, which lets PlayOnce work again.
			m_pMediaPlayer.setOnCompletionListener(this);
			m_pMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try
			{
				m_pMediaPlayer.setDataSource(scFilePath);	
			m_pMediaPlayer.setVolume(100,100);
				// prepare() is synchronous, so the calling thread waits until the file is opened
				// and ready to start.
				m_pMediaPlayer.prepare();
				m_pMediaPlayer.start();
				Log.d("c5 ol android", "wmz: play record  !start!");
			}catch(Exception e)
			{
				Log.d("c5 ol android", "wmz: play record  !exception!");
				// A failure in setDataSource, prepare or start drops the half-built player, so the
				// field returns to null and a later PlayOnce can try again.
				if(m_pMediaPlayer!=null)
				{
					m_pMediaPlayer.release();
					m_pMediaPlayer=null;
				}
			}
		}
		
		/**
		 * Stops and releases only while a clip is active; calling it when idle does nothing.
		 */
		public void Stop(Activity act)
		{
			if(m_pMediaPlayer != null)
	    	{
	    		m_pMediaPlayer.stop();
	    		m_pMediaPlayer.release();
	    		m_pMediaPlayer = null;
	    	}
		}


		@Override
		public void onCompletion(MediaPlayer player)
		{
			Log.d("c5 ol android", "wmz: play record  !completion!");
			m_pMediaPlayer.stop();
	    	m_pMediaPlayer.release();
	    	m_pMediaPlayer=null;
		}

		
	}

	public static class Recoder
	{
		/**
		 * Null when not recording; Start does nothing while it is set.
		 */
		MediaRecorder m_pMediaRecorder;
		
		/**
		 * Records from the microphone into scFileName as AMR narrowband audio. act is not used.
		 * The setters follow the order MediaRecorder requires: source, then format, then encoder
		 * and output file, all before prepare.
		 */
		public void Start(Activity act,String scFileName)
		{
		    if (m_pMediaRecorder == null)
		    {
		      m_pMediaRecorder = new MediaRecorder();

		      m_pMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener()
		      {
		        @Override
		        public void onError(MediaRecorder recorder, int what, int extra)
		        {
		          if (recorder != null) {
		            try
		            {
		              recorder.reset();
		            }
		            catch (IllegalStateException e)
		            {
		              Log.w("wmz:", "wmzAndroid:OnMediaRecorderError1", e);
		            }
		            catch (Exception e)
		            {
		              Log.w("wmz:", "wmzAndroid:OnMediaRecorderError2", e);
		            }
		            recorder.release();
		          }
		          // the failed recorder is let go, so that Stop has nothing left to stop and Start can record again
		          m_pMediaRecorder = null;
		        }
		      });
		      // stop recording when the max duration or max file size is reached
		      m_pMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener()
		      {
		        @Override
		        public void onInfo(MediaRecorder recorder, int what, int extra)
		        {
		          switch (what)
		          {
		          default:
		            break;
		          case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
		        	  Stop(null);
		            break;
		          case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
		        	 Stop(null);
		            break;
		          }
		        }
		      });

		      m_pMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		      m_pMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		      m_pMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		      m_pMediaRecorder.setOutputFile(scFileName);
		      // The limit is in milliseconds, so a take lasts at most 8 seconds; reaching it
		      // raises MAX_DURATION_REACHED, which the info listener handles.
		      m_pMediaRecorder.setMaxDuration(8000);
		    
		      
		      try
		      {
		        m_pMediaRecorder.prepare();
		        m_pMediaRecorder.start();
		      }
		      catch (Exception e)
		      {
		    	  // On failure the recorder is released and the field cleared so the next Start
		    	  // builds a new one; the caller is not told that recording failed.
		    	  if(m_pMediaRecorder!=null)
		    	  {    		  
		    		  m_pMediaRecorder.release();
		    		  m_pMediaRecorder=null;
		    	  }
		      }
		    }
		}
		
		public void Stop(Activity act)
		{
			 if (this.m_pMediaRecorder != null)
		      {
		        try
		        {
		          this.m_pMediaRecorder.stop();
		        }
		        catch (RuntimeException e)
		        {
		          // stopped before anything was recorded: the recorder is released all the same
		        }
		        this.m_pMediaRecorder.release();
		        this.m_pMediaRecorder = null;
		      }
		}
	}
}
