// Stand-in for jfftpack's RealDoubleFFT, which is not served: the forward real FFT is JTransforms'
// DoubleFFT_1D.realForward, its result moved into FFTPACK's order.
package ca.uol.aig.fftpack;

import org.jtransforms.fft.DoubleFFT_1D;

public class RealDoubleFFT {

	private final int n;
	private final DoubleFFT_1D fft;

	public RealDoubleFFT(int n) {
		this.n = n;
		fft = new DoubleFFT_1D(n);
	}

	/**
	 * Forward transform in place, unscaled. On return x[0] is the sum, x[2k-1] and x[2k] the real
	 * and imaginary part of frequency k, and for an even n x[n-1] the real Nyquist term.
	 */
	public void ft(double[] x) {
		fft.realForward(x);
		if (n < 2)
			return;
		// JTransforms keeps in x[1] the last real term (even n) or the last imaginary term (odd
		// n); every other term sits one place further on than in FFTPACK.
		double second = x[1];
		System.arraycopy(x, 2, x, 1, n - 2);
		x[n - 1] = second;
	}
}
