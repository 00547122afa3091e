/*
 * Holds the model state of an LZMA decoder: the output window, the range decoder, the arrays for
 * match and repeat decisions, the distance decoders, and separate length decoders for matches and
 * repeats. Everything is allocated up front except the length trees for each position state, which
 * LenDecoder creates on demand.
 */
package app.lzma;

import java.io.IOException;

import app.lz.OutWindow;
import lzma.sdk.rangecoder.BitTreeDecoder;
import lzma.sdk.rangecoder.Decoder;

public class LzmaDecoder {

  /**
   * Low and mid trees exist only for position states below numPosStates, so ensurePosStates must
   * run before resetModels or decode uses a position state.
   */
  public class LenDecoder {
    public final short[] choice = new short[2];
    public final BitTreeDecoder[] lowCoder = new BitTreeDecoder[16];
    public final BitTreeDecoder[] midCoder = new BitTreeDecoder[16];
    public final BitTreeDecoder highCoder = new BitTreeDecoder(8);
    public int numPosStates = 0;

    public void resetModels() {
      Decoder.initBitModels(choice);

      for (int i = 0; i < numPosStates; i++) {
        Decoder.initBitModels(lowCoder[i].a);
        Decoder.initBitModels(midCoder[i].a);
      }

      Decoder.initBitModels(highCoder.a);
    }

    public void ensurePosStates(int numPosStates) {
      // Trees are created on demand and never removed; numPosStates can be at most 16, the size of
      // both arrays.
      while (this.numPosStates < numPosStates) {
        lowCoder[this.numPosStates] = new BitTreeDecoder(3);
        midCoder[this.numPosStates] = new BitTreeDecoder(3);
        this.numPosStates++;
      }
    }

    // Low values start at 0, mid values at 8, high values at 16.
    public int decode(Decoder rangeDecoder, int posState) throws IOException {
      // A zero from the call on choice[0] selects the low tree; otherwise choice[1] picks between
      // mid and high.
      if (rangeDecoder.a(choice, 0) == 0) {
        return lowCoder[posState].a(rangeDecoder);
      }

      int symbol;

      if (rangeDecoder.a(choice, 1) == 0) {
        symbol = midCoder[posState].a(rangeDecoder);
      } else {
        // For example, a high-tree symbol of 5 becomes 13 here and 21 after the final add, while a
        // mid symbol of 5 returns 13.
        symbol = highCoder.a(rangeDecoder) + 8;
      }

      return symbol + 8;
    }
  }

  public class LiteralDecoder {
    public class LiteralCoder {
      public final short[] probs = new short[0x300];
    }

    public LiteralCoder[] coders;

    public int lc, lp, pb;
  }

  public final OutWindow outWindow = new OutWindow();
  public final Decoder rangeDecoder = new Decoder();
  /**
   * Sized as 12 states times 16 position states, following the LZMA model layout.
   */
  public final short[] isMatch = new short[192];
  public final short[] isRep = new short[12];
  public final short[] isRepG0 = new short[12];
  public final short[] isRepG1 = new short[12];
  public final short[] isRepG2 = new short[12];
  public final short[] isRep0Long = new short[192];
  public final BitTreeDecoder[] posSlotDecoders = new BitTreeDecoder[4];
  public final short[] posDecoders = new short[114];
  public final BitTreeDecoder alignDecoder = new BitTreeDecoder(4);
  public final LenDecoder lenDecoder = new LenDecoder();
  public final LenDecoder repLenDecoder = new LenDecoder();
  public final LiteralDecoder literalDecoder = new LiteralDecoder();

  public int prevPosition = -1;
  public int state;
  public int prevDistance = -1;

  public LzmaDecoder() {
    for (int i = 0; i < 4; i++) {
      // The field only reserves the array, so each of the four 6-bit trees is built here.
      posSlotDecoders[i] = new BitTreeDecoder(6);
    }
  }
}
