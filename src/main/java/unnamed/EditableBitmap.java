package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Holds a bitmap together with editing state: a lock flag, a dirty flag and three transform
 * matrices. Each matrix setter stores a copy, so later changes to the caller's matrix do not reach
 * this object, but the getters return the stored instance itself.
 */
public class EditableBitmap {
	public Bitmap bitmap;
	private boolean locked;
	private boolean dirty;
	private Matrix baseMatrix;
	private int layerIndex = -1;
	private Matrix drawMatrix = null;
	private Matrix secondaryMatrix = null;

	public EditableBitmap(Bitmap b) {
		this.bitmap = b;
		this.dirty = false;
	}

	public void setDrawMatrix(Matrix drawMatrix) {
		this.drawMatrix = new Matrix(drawMatrix);
	}

	public void setSecondaryMatrix(Matrix secondaryMatrix) {
		this.secondaryMatrix = new Matrix(secondaryMatrix);
	}

	/**
	 * Returns null until setDrawMatrix has been called; the same holds for the other matrix
	 * getters.
	 */
	public Matrix getDrawMatrix() {
		return this.drawMatrix;
	}

	public Matrix getSecondaryMatrix() {
		return this.secondaryMatrix;
	}

	public void markDirty() {
		this.dirty = true;
	}

	public void clearDirty() {
		this.dirty = false;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public Matrix getBaseMatrix() {
		return baseMatrix;
	}

	public void setBaseMatrix(Matrix baseMatrix) {
		this.baseMatrix = new Matrix(baseMatrix);
	}

}
