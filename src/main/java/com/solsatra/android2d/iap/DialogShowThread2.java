/*
 * Spins until IAPLib.instance and its dialog field are both non-null, then shows that dialog.
 */
package com.solsatra.android2d.iap;

final class DialogShowThread2 extends Thread {

     public void run(){
   	  while(IAPLib.instance == null || IAPLib.instance.dialog == null){
        	   
   	  }
   	  IAPLib.instance.dialog.show();
     }
}
