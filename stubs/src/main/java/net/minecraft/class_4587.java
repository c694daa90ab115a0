/* Stand-in for Minecraft 1.20.1 (the host): client/util/math/MatrixStack. A real stack of position and normal matrices (JOML). */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** MatrixStack */
public class class_4587 {
	private final Deque<class_4665> stack = new ArrayDeque<>();

	public class_4587() {
		stack.addLast(new class_4665(new Matrix4f(), new Matrix3f()));
	}

	public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); } // translate

	public void method_46416(float x, float y, float z) { // translate
		stack.getLast().positionMatrix.translate(x, y, z);
	}

	public void method_22905(float x, float y, float z) { // scale
		class_4665 entry = stack.getLast();
		entry.positionMatrix.scale(x, y, z);
		if (x == y && y == z) {
			if (x < 0f) entry.normalMatrix.scale(-1f);
			return;
		}
		float ix = 1f / x, iy = 1f / y, iz = 1f / z;
		float k = (float) (1.0 / Math.cbrt(ix * iy * iz));
		entry.normalMatrix.scale(k * ix, k * iy, k * iz);
	}

	public void method_22907(Quaternionf q) { // multiply
		class_4665 entry = stack.getLast();
		entry.positionMatrix.rotate(q);
		entry.normalMatrix.rotate(q);
	}

	public void method_49278(Quaternionf q, float originX, float originY, float originZ) { // multiply (about an origin)
		class_4665 entry = stack.getLast();
		entry.positionMatrix.rotateAround(q, originX, originY, originZ);
		entry.normalMatrix.rotate(q);
	}

	public void method_34425(Matrix4f matrix) { // multiplyPositionMatrix
		stack.getLast().positionMatrix.mul(matrix);
	}

	public void method_22903() { // push
		class_4665 top = stack.getLast();
		stack.addLast(new class_4665(new Matrix4f(top.positionMatrix), new Matrix3f(top.normalMatrix)));
	}

	public void method_22909() { // pop
		// Popping the last remaining entry throws here. The game's MatrixStack pop just removes
		// it, so there only a later call on the emptied stack fails.
		if (stack.size() <= 1) throw new IllegalStateException("MatrixStack popped more often than pushed");
		stack.removeLast();
	}

	public class_4587.class_4665 method_23760() { return stack.getLast(); } // peek

	public boolean method_22911() { return stack.size() == 1; } // isEmpty

	public void method_34426() { // loadIdentity
		class_4665 entry = stack.getLast();
		entry.positionMatrix.identity();
		entry.normalMatrix.identity();
	}

	/** Host view: how many entries are on the stack (1 when every push was popped). */
	public int depth() { return stack.size(); }

	/** MatrixStack.Entry */
	public static final class class_4665 {
		final Matrix4f positionMatrix;
		final Matrix3f normalMatrix;

		class_4665(Matrix4f positionMatrix, Matrix3f normalMatrix) {
			this.positionMatrix = positionMatrix;
			this.normalMatrix = normalMatrix;
		}

		public Matrix4f method_23761() { return positionMatrix; } // getPositionMatrix
		public Matrix3f method_23762() { return normalMatrix; } // getNormalMatrix
	}
}
