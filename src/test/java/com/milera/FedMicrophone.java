package com.milera;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Feeds every AudioRecord a square wave of the given level (+level, -level, ...), taking about as
 * long as real audio at 8000 Hz would, and keeps the last recorder opened.
 */
final class FedMicrophone implements ShadowAudioRecord.AudioRecordSourceProvider {

	final short level;
	volatile AudioRecord recorder;

	FedMicrophone(int level) {
		this.level = (short) level;
		ShadowAudioRecord.setSourceProvider(this);
	}

	@Override
	public ShadowAudioRecord.AudioRecordSource get(AudioRecord audioRecord) {
		recorder = audioRecord;
		return new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
					return 0;
				}
				for (int i = 0; i < size; i++)
					data[offset + i] = (short) (i % 2 == 0 ? level : -level);
				return size;
			}
		};
	}
}
