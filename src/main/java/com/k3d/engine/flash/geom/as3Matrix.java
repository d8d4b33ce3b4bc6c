/*
 * Holds a 2D affine transform in six Number fields, mapping (x, y) to (a*x + c*y + tx, b*x + d*y +
 * ty) as transformPoint does. Every method reads the fields through floatValue and writes float or
 * double results back, so the stored boxed types vary. Methods change the matrix in place: concat,
 * rotate, scale and translate apply a further transform after the current one, while the copyFrom
 * methods overwrite it from other matrices.
 */
package com.k3d.engine.flash.geom;

import android.graphics.PointF;

public class as3Matrix {
	/**
	 * createGradientBox divides a width or height by this value to get a scale factor.
	 */
	public static final Number MAGIC_GRADIENT_FACTOR = 1638;
	
	public Number a = 1;
	public Number b = 0;
	public Number c = 0;
	public Number d = 1;
	public Number tx = 0;
	public Number ty = 0;
	public as3Matrix (){
		a = 1.0;
		b = 0;
		c = 0;
		d = 1.0;
		tx = 0;
		ty = 0;
	}

	public as3Matrix (Number a, Number b,Number c, Number d,Number tx, Number ty){
		this.a = a ;
		this.b = b ;
		this.c = c ;
		this.d = d ;
		this.tx = tx ;
		this.ty = ty ;
	}
	public as3Matrix clone(){
		return new as3Matrix(this.a, this.b, this.c, this.d,this.tx, this.ty);
	}
	
	/**
	 * 矩阵相乘
	 * @param m
	 */
	public void concat(as3Matrix m){
		// Old values are copied first because each new entry reads several of them; the result
		// applies this matrix and then m, e.g. translate(5,0) followed by m scaling by 2 gives tx
		// 10.
		Number a1 = this.a ;
		Number b1 = this.b ;
		Number c1 = this.c ;
		Number d1 = this.d ;
		Number tx1 = this.tx ;
		Number ty1 = this.ty ;
		this.a = m.a.floatValue() * a1.floatValue() + m.c.floatValue() * b1.floatValue();
		this.b = m.b.floatValue() * a1.floatValue() + m.d.floatValue() * b1.floatValue();
		this.c = m.a.floatValue() * c1.floatValue() + m.c.floatValue() * d1.floatValue();
		this.d = m.b.floatValue() * c1.floatValue() + m.d.floatValue() * d1.floatValue();
		this.tx = m.a.floatValue() * tx1.floatValue() + m.c.floatValue() * ty1.floatValue() + m.tx.floatValue();
		this.ty = m.b.floatValue() * tx1.floatValue() + m.d.floatValue() * ty1.floatValue() + m.ty.floatValue();
	}
	
	
	public void createBox(Number scaleX,Number scaleY,Number rotation,Number tx,Number ty){
		// A zero angle skips the trigonometry and starts from the identity; otherwise the 2x2 part
		// is (cos, sin, -sin, cos) for an angle in radians.
		if (rotation.floatValue() == 0){
			this.a = this.d = 1;
			this.b = this.c = 0;
		  
		}else{
			this.a = Math.cos(rotation.floatValue());
		        this.b = Math.sin(rotation.floatValue());
		        this.c = -this.b.floatValue();
		        this.d = a.floatValue();
		    }

			// A factor of exactly 1 skips its multiply; scaleX multiplies a and c, scaleY
			// multiplies b and d, and tx, ty are then stored unchanged.
			if (scaleX.floatValue() != 1.0f){
				this.a = a.floatValue() * scaleX.floatValue() ;
				this.c = c.floatValue() * scaleX.floatValue();
		    }
		  
			if (scaleY.floatValue() != 1.0f){
				this.b = b.floatValue() * scaleY.floatValue();
				this.d = d.floatValue() * scaleY.floatValue();
		    }
		   
		    this.tx = tx;
		    this.ty = ty;
	}
	 
	public void createGradientBox(Number width,Number height,Number rotation,Number tx,Number ty){
		// Example: width 3276 at tx 0 gives a horizontal scale of 2 and a translation of 1638, the
		// box's midpoint.
		createBox(width.floatValue()/MAGIC_GRADIENT_FACTOR.floatValue(), height.floatValue()/MAGIC_GRADIENT_FACTOR.floatValue(), rotation.floatValue(), tx.floatValue()+width.floatValue()/2.0f, ty.floatValue()+height.floatValue()/2.0f);
	 
	}
	 
	public PointF deltaTransformPoint(PointF point){
		// Applies only the 2x2 part and ignores tx and ty, so it moves offsets, not positions.
		return new PointF((this.a.floatValue()*point.x) + (this.c.floatValue()*point.y),(this.b.floatValue()*point.x) + (this.d.floatValue()*point.y));
	  
	}
	 
	/**
	 * 单位矩阵
	 */
	public void identity(){
		this.a = this.d = 1;
		this.b = this.c = this.tx = this.ty = 0;
	}
	 
	/**
	 * 矩阵的逆
	 */
	public void invert(){
		Number a1 = this.a ;
		Number b1 = this.b ;
		Number c1 = this.c ;
		Number d1 = this.d ;
		Number tx1 = this.tx ;
		Number ty1 = this.ty ;
	
	    // With a determinant of 0 the float divisions below give infinite or NaN entries instead
	    // of throwing.
	    Number det = a1.floatValue() * d1.floatValue() - c1.floatValue() * b1.floatValue();
	   
		this.a = d1.floatValue() / det.floatValue();
		this.b = -b1.floatValue() / det.floatValue();
		this.c = -c1.floatValue() / det.floatValue();
		this.d = a1.floatValue() / det.floatValue();
		// These use the already inverted a to d, so they must stay after the four lines above;
		// e.g. translate(5,3) inverts to tx -5, ty -3.
		this.tx = -(this.a.floatValue()*tx1.floatValue()  + this.c.floatValue()*ty1.floatValue());
		this.ty = -(this.b.floatValue()*tx1.floatValue()  + this.d.floatValue()*ty1.floatValue());
	    
	}
	 
	public void rotate(Number angle){
	     //Only rotate if not equal to 0
		if(angle.floatValue() != 0){
	      
			// Example: PI/2 gives cos near 0 and sin 1, so a becomes the old -b, b becomes the old
			// a, and the translation turns the same way.
			Number cos = Math.cos(angle.floatValue());
			Number sin = Math.sin(angle.floatValue());
	      
	    	Number a1 = this.a ;
	  		Number b1 = this.b ;
	  		Number c1 = this.c ;
	  		Number d1 = this.d ;
	  		Number tx1 = this.tx ;
	  		Number ty1 = this.ty ;
		
			
			this.a = a1.floatValue()*cos.floatValue() - b1.floatValue()*sin.floatValue();
			this.b = a1.floatValue()*sin.floatValue() + b1.floatValue()*cos.floatValue();
			this.c = c1.floatValue()*cos.floatValue() - d1.floatValue()*sin.floatValue();
			this.d = c1.floatValue()*sin.floatValue() + d1.floatValue()*cos.floatValue();
			this.tx = tx1.floatValue()*cos.floatValue() - ty1.floatValue()*sin.floatValue();
			this.ty = tx1.floatValue()*sin.floatValue() + ty1.floatValue()*cos.floatValue();
		   
		}
	}
	
	public void scale(Number sx,Number sy){
		// A factor of exactly 1 is skipped; sx scales a, c and tx and sy scales b, d and ty, so
		// the existing translation is scaled too.
		if(sx.floatValue() != 1){
			this.a = this.a.floatValue() * sx.floatValue();
			this.c = this.c.floatValue() * sx.floatValue();
			this.tx = this.tx.floatValue()* sx.floatValue();
		}
	 
	 if(sy.floatValue() !=1){
		 this.b = this.b.floatValue()* sy.floatValue();
		 this.d = this.d.floatValue()* sy.floatValue();
		 this.ty = this.ty.floatValue() * sy.floatValue();
	  	
	  }
	}
	
	@Override
	public String toString(){
	
		return "abcdtxty";
	  
	}
	
	/**
	 * Example: with scale 2 and tx 10, the point (3, 4) maps to (16, 8).
	 */
	public PointF transformPoint(PointF point){
		return new PointF(this.a.floatValue()*point.x + this.c.floatValue()*point.y + this.tx.floatValue(),this.b.floatValue() *point.x + this.d.floatValue()*point.y + this.ty.floatValue());
	}
	
	public void translate(Number dx,Number dy){
		this.tx = this.tx.floatValue() + dx.floatValue();
	  	this.ty = this.ty.floatValue() + dy.floatValue();
	
	}

	public void setTo(Number a, Number b, Number c, Number d, Number tx, Number ty) {
		this.a = a ;
		this.b = b ;
		this.c = c ;
		this.d = d ;
		this.tx = tx ;
		this.ty = ty ;
	}

	/**
	 * Sets this to copyMatrix followed by concatMatrix, the same product as concat; all inputs are
	 * read into locals first, so this may also be one of the arguments.
	 */
	public void copyFromAndConcat(as3Matrix copyMatrix, as3Matrix concatMatrix) {
		Number a1 = copyMatrix.a ;
		Number b1 = copyMatrix.b ;
		Number c1 = copyMatrix.c ;
		Number d1 = copyMatrix.d ;
		Number tx1 = copyMatrix.tx ;
		Number ty1 = copyMatrix.ty ;
		
		Number a2 = concatMatrix.a ;
		Number b2 = concatMatrix.b ;
		Number c2 = concatMatrix.c ;
		Number d2 = concatMatrix.d ;
		Number tx2 = concatMatrix.tx ;
		Number ty2 = concatMatrix.ty ;
		
		this.a= a1.floatValue() * a2.floatValue()+b1.floatValue() * c2.floatValue();
		this.b = a1.floatValue() * b2.floatValue()+b1.floatValue() * d2.floatValue();
		this.c =c1.floatValue()* a2.floatValue()+d1.floatValue() *c2.floatValue();
		this.d =c1.floatValue()*b2.floatValue()+d1.floatValue() * d2.floatValue();
		this.tx =tx1.floatValue()*a2.floatValue()+ty1.floatValue()*c2.floatValue()+tx2.floatValue();
		this.ty =tx1.floatValue()*b2.floatValue()+ty1.floatValue()*d2.floatValue()+ty2.floatValue();

	}

	public void copyFromAndInvert(as3Matrix matrix) {
		Number a1 = matrix.a ;
		Number b1 = matrix.b ;
		Number c1 = matrix.c ;
		Number d1 = matrix.d ;
		Number tx1 = matrix.tx ;
		Number ty1 = matrix.ty ;
		
	    // Same inverse as invert, computed from another matrix into this one.
	    Number det = a1.floatValue() * d1.floatValue() - b1.floatValue()*c1.floatValue();
	   
		this.a = d1.floatValue() / det.floatValue();
		this.b = -(b1.floatValue() / det.floatValue());
		this.c = -(c1.floatValue() / det.floatValue());
		this.d = a1.floatValue() / det.floatValue();
		this.tx = -(this.a.floatValue()*tx1.floatValue()  + this.c.floatValue()*ty1.floatValue());
		this.ty = -(this.b.floatValue()*tx1.floatValue()  + this.d.floatValue()*ty1.floatValue());
	}

}
