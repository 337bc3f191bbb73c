/*
 * Drives a serial line to a remote device using single-byte commands. Init opens a TransmitBase on
 * a port, setConfig picks the bit rate, InitLine sends wake-up bytes until an OK reply marks the
 * line connected, and ExitLine sends reset bytes to drop back to open. Once connected, addresses
 * and data travel as 4-bit nibbles OR'd into command codes, each answered by one reply byte. Read
 * replies carry CODE_REC in their high nibble. The Fern methods build on nibble writes and reads
 * to move addressed 8-byte blocks with a CRC16, keeping the expected address and a toggle bit
 * between calls. A one-byte pushback in lastbyte is shared by RdByte, RxCharsAvailable and
 * RdBlock, and most entry points clear it.
 */
package de.velmerio.lib.transfer.v24;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.transfer.TransmissionDeniedException;
import de.velmerio.lib.transfer.block.BlockBadLengthException;
import de.velmerio.lib.util.CRC16;
import de.velmerio.lib.util.UnConv;

import java.io.IOException;

public class SingleCharProtocol {

   /**
    * Bit rates chosen by index in setConfig; noOfRates is the exclusive upper bound of that index.
    */
   private static int availableBitRates[] = {
    9600, 19200, 38400, 57600, 115200};

   static int noOfRates = availableBitRates.length;

  private static final int DEFAULT_WAIT_TX_DELAY = 220;
  private static final int DEFAULT_WAIT_RX_DELAY = 220;

  private static final int DEFAULT_DATABITS = 8;
  private static final int DEFAULT_STOPBITS = 1;
  private static final int DEFAULT_PARITYMODE = 0;
  private static final int DEFAULT_HANDSHAKEMODE = 0;
  private static final boolean DEFAULT_HWFLOWCONTROL = false;
  private static final int RX_BUFFER_SIZE = 256;
  private static final int TX_BUFFER_SIZE = 256;

  /**
   * Compared against differences of System.currentTimeMillis, so this is the polling window in
   * milliseconds for DoLongCommand and ReadWaitNibble.
   */
  private static final int WAIT_NIB_DELAY = 1650;
  /**
   * Milliseconds ExtraWait sleeps before the next long command once a nibble has been read.
   */
  private static final int WAIT_EXTRA_DELAY = 220;

  private static final int WAIT_BLOCK_DELAY = 3000;
  @SuppressWarnings("unused")
private static final int SER_NR_CLR = 2;

  /**
   * Number of wake-up bytes InitLine sends before it gives up with "No Pong".
   */
  private static final int MAX_NR_SYNCH = 330;
  private static final int MAX_NR_INIT = 3;
  private static final int MAX_NR_COMMAND = 10;
  private static final int MAX_NR_BLOCK = 4;

  private static final int SERBAUD = 9600;

  @SuppressWarnings("unused")
private static final int SYNCH_LEN = 23;
  /**
   * FernResynch uses SYNCH_TRIES for both of its first two phases and LAST_TRIES for the third;
   * fernFPEND uses END_TRIES.
   */
  private static final int SYNCH_TRIES = 2;
  private static final int FIRST_TRIES = 2;
  private static final int LAST_TRIES = 3;
  private static final int BLOCK_TRIES = 7;
  private static final int END_TRIES = 3;

  /**
   * WrBlock replaces each escape or reset byte in a block with CODE_ESCAPE followed by the
   * matching substitute, so a raw CODE_RESET never appears inside block data.
   */
  private static final byte CODE_ESCAPE = 0x19;
  private static final byte CODE_ESCAPE_SUBST = 0;
  private static final byte CODE_RESET = 0x18;
  private static final byte CODE_RESET_SUBST = 1;
  @SuppressWarnings("unused")
private static final byte ISDN_RESET = 0;
  private static final byte CODE_WAKEUP = 0x2D;
  private static final byte CODE_BLOCK = 0x2A;
  private static final byte CODE_DIGIFERN = 0x29;
  private static final byte CODE_V24MODEPERM = 0x2B;
  private static final byte CODE_V24MODE = 0x2C;
  private static final byte CODE_ID = 0x2F;
  /**
   * Address commands carry one address nibble in their low four bits, with ADR3 taking the highest
   * nibble.
   */
  private static final byte CODE_ADR3 = (byte) 0xF0;
  private static final byte CODE_ADR2 = (byte) 0xE0;
  private static final byte CODE_ADR1 = (byte) 0xD0;
  private static final byte CODE_ADR0 = (byte) 0xC0;
  /**
   * DTA1 and DTA0 carry a data nibble in their low four bits, the high and low half of a byte
   * respectively.
   */
  private static final byte CODE_DTA1 = (byte) 0xB0;
  private static final byte CODE_DTA0 = (byte) 0xA0;
  private static final byte CODE_WEEP = (byte) 0x90;
  private static final byte CODE_REEP = 0x3F;
  private static final byte CODE_RLD = 0x39;
  private static final byte CODE_SEB = 0x35;
  private static final byte CODE_CEB = 0x34;
  /**
   * Every read reply must have this value in its high nibble; the low nibble holds the data.
   */
  private static final byte CODE_REC = 0x30;
  private static final byte CODE_OK = 0x41;
  private static final byte CODE_WNIB = 0x33;
  private static final byte CODE_RNIB = 0x32;
  private static final byte CODE_EW = 0x30;
  private static final byte CODE_END = 0x31;
  private static final byte CODE_RRAM = 0x3E;
  private static final byte CODE_WRAM = (byte) 0x80;
  /**
   * Fern values are nibble-sized commands and replies, sent through WriteNibble or WriteCommand
   * rather than as raw bytes.
   */
  private static final byte FERN_SYNCH = 0x06;
  private static final byte FERN_ADR = 0x06;
  private static final byte FERN_WD = 0x05;
  private static final byte FERN_RD = 0x04;
  private static final byte FERN_RDV = 0x03;
  private static final byte FERN_EW = 0x07;
  @SuppressWarnings("unused")
private static final byte FERN_END = 0x00;
  private static final byte FERN_KD = 0x01;
  private static final byte FERN_NULL = 0x02;
  private static final byte FERN_DIGIFERN = 0x08;
  private static final byte FERN_OK = 0x01;
  @SuppressWarnings("unused")
private static final byte FERN_NOK = 0x00;
  private static final byte FERN_OKKD = 0x02;
  private static final byte FERN_OKNULL = 0x03;
  private static final byte FERN_OKMD = 0x04;
  @SuppressWarnings("unused")
private static final byte ISDN_ECHO = 0x26;
  @SuppressWarnings("unused")
private static final byte ISDN_TEST = 0x2D;

  /**
   * Mode numbers accepted by SingleDoBlock and FernDoBlock.
   */
  public static final byte LV24MN = 0;
  public static final byte LV24MP = 1;
  public static final byte LV24MGF = 2;
  public static final byte LV24MGP = 3;
  public static final byte LV24MDA = 4;
  public static final byte LV24MDB = 5;
  public static final byte LV24MTA = 6;

  /**
   * The state values rise from undefined to open to connected, and checks such as state >=
   * STATE_OPEN depend on that order.
   */
  public static final int STATE_UNDEFINED = 0;

  public static final int STATE_OPEN = 1;

  public static final int STATE_CONNECTED = 2;

  int state = STATE_UNDEFINED;

  /**
   * Holds the escaped form of a block. Each input byte takes at most two slots, so 512 covers 256
   * input bytes even if all of them are escaped.
   */
  byte sendBuffer[] = new byte[512];

  TransmitBase transBase;

  /**
   * Pushed-back byte from ungetc, or -1 when none is held.
   */
  int lastbyte;

  /**
   * Set by ReadNibble and cleared by ExtraWait, so only the first long command after a read pays
   * the extra delay.
   */
  private boolean dirSwitched = false;

  /**
   * Alternates between 0 and 8 and is XORed into the read and write block commands, so consecutive
   * block commands differ. _SendAdr resets it to 0.
   */
  private int fernToggle = 0;

  /**
   * Five bytes: two address bytes, the count, then CRC high and low.
   */
  private final byte[] SendAdrBlock = new byte[FERN_WD];

  /**
   * Address the device is expected to be at for the next block. It is -1 after a failed address
   * send, which forces _SendAdr on the next read.
   */
  private int fernAdr = -1;

  /**
   * Holds all 8 bytes of a received block so the CRC covers them, even when fewer are copied to
   * the caller.
   */
  private final byte[] ReadBuffer = new byte[8];


  /**
   * Tears down the previous session by falling through the cases: a connected line is exited and
   * then deinitialised, an open one is only deinitialised. If transBase.Init throws, state stays
   * STATE_UNDEFINED.
   */
  public void Init(String portName) throws V24WrongPortException {
    lastbyte = -1;
    switch (state) {
      case STATE_CONNECTED:
        ExitLine(true);
      case STATE_OPEN:
        Deinit();
      default:
    }
    state = STATE_UNDEFINED;
    transBase = new TransmitBase();
    transBase.Init(portName);

    state = STATE_OPEN;
  }

  /**
   * Needs transBase to exist, so Init must have been called at least once before.
   */
  public void Deinit() {
    lastbyte = -1;
    transBase.DeInit();
    state = STATE_UNDEFINED;
  }

  /**
   * Only the bit rate varies; the other settings are fixed at 8 data bits, 1 stop bit, parity mode
   * 0 and no hardware flow control. Example: baudIndex 2 selects 38400, and baudIndex 5 throws
   * because noOfRates is 5.
   */
  public void setConfig(int baudIndex) throws V24ConfigException, IllegalArgumentException {
    if (baudIndex < 0 || baudIndex >= noOfRates) {
      throw new IllegalArgumentException();
    }
    lastbyte = -1;
    transBase.Config(availableBitRates[baudIndex], DEFAULT_DATABITS, DEFAULT_STOPBITS, DEFAULT_PARITYMODE,
        DEFAULT_HANDSHAKEMODE, DEFAULT_HWFLOWCONTROL, DEFAULT_WAIT_TX_DELAY, DEFAULT_WAIT_RX_DELAY);
  }

  public int getState() {
    return state;
  }

  /**
   * Only one byte is held. A second call before the next read replaces the first.
   */
  public void ungetc(byte b) {
    lastbyte = UnConv.unBTI(b);
  }

  public int getRxBufferSize() {
    return RX_BUFFER_SIZE;
  }

  public int getTxBufferSize() {
    return TX_BUFFER_SIZE;
  }

  /**
   * Reset bytes go out only when the line is connected; otherwise only the pushback is cleared.
   */
  public final void ExitLine(boolean waitForEcho) {
    lastbyte = -1;
    if (STATE_OPEN < state) {
      _doExitLine(waitForEcho);
    }
  }

  /**
   * With waitForEcho the reset code is written twice, and write errors are ignored. The state ends
   * as STATE_OPEN whatever the write outcome.
   */
  protected final void _doExitLine(boolean waitForEcho) {
    lastbyte = -1;
    if (waitForEcho) {
      // Starting at 2 with the pre-decrement test gives exactly two passes.
      int i = 2;

      try {
        do {
          if (
          true) {
            WrByte(CODE_RESET);
          }
        } while (--i > 0);

      } catch (IOException e) {
      }

    }
    state = STATE_OPEN;
  }

  /**
   * Does nothing unless a port is open. It drops any existing connection, flushes input, then
   * sends one wake-up byte at a time and checks for input after each. A non-OK byte is consumed
   * and ignored. An IOException closes the port; running out of tries leaves the line open and
   * throws.
   */
  public final void InitLine() throws V24InitLineException {
    if (state >= STATE_OPEN) {
      _doExitLine(true);
      try {
        transBase.EmptyRxBuffer();
        for (int i = MAX_NR_SYNCH; i > 0; --i) {
          WrByte(CODE_WAKEUP);
          if (transBase.RxCharsAvailable()) {
            if (transBase.RdByte() == CODE_OK) {
              // Discards everything after the OK until RdByte reports -1, so stray replies do not
              // reach later commands.
              while (transBase.RdByte() != -1)
                ;
              state = STATE_CONNECTED;
              return;
            }
          }
        }
      } catch (IOException e) {
        Deinit();
        throw new V24InitLineException(e);
      }
      state = STATE_OPEN;
      throw new V24InitLineException("No Pong");
    }
  }

  public final void EmptyRxBuffer() throws IOException {
    lastbyte = -1;
    transBase.EmptyRxBuffer();
  }

  public final void EmptyTxBuffer() throws IOException {
    transBase.EmptyTxBuffer();
  }

  /**
   * A held pushback byte counts as available even when the port has no input.
   */
  public final boolean RxCharsAvailable() throws IOException {
    boolean res;
    if (lastbyte != -1) {
      res = true;
    } else {
      res = transBase.RxCharsAvailable();
    }
    return res;
  }

  public final boolean TxCharsPending() throws IOException {
    return transBase.TxCharsPending();
  }

  /**
   * Drops the pushback and reads input until RdByte reports -1.
   */
  public final void Resync() throws IOException {
    lastbyte = -1;
    while (transBase.RdByte() != -1)
      ;
  }

  private final void WrByte(byte b) throws IOException {
    transBase.WrByte(b);
  }

  /**
   * Returns the pushback byte first and clears it, so it is delivered at most once.
   */
  public final int RdByte() throws IOException {
    int i = lastbyte;
    lastbyte = -1;
    if (i != -1) {
      return i;
    }
    return transBase.RdByte();
  }

  /**
   * Example: block {0x05, 0x18, 0x19} becomes 0x05, 0x19, 0x01, 0x19, 0x00 with si = 5, and is
   * sent after a single CODE_BLOCK byte.
   */
  public final void WrBlock(byte[] buf, int devLen) throws V24InitLineException, IOException {
    if (STATE_CONNECTED != state) {
      throw new V24InitLineException();
    }
    int si = 0;
    // reset and escape bytes inside the block are sent as escape sequences
    for (int i = 0; i < devLen; i++) {
      switch (buf[i]) {
        case CODE_RESET:
          sendBuffer[si++] = CODE_ESCAPE;
          sendBuffer[si++] = CODE_RESET_SUBST;
          break;
        case CODE_ESCAPE:
          sendBuffer[si++] = CODE_ESCAPE;
          sendBuffer[si++] = CODE_ESCAPE_SUBST;
          break;
        default:
          sendBuffer[si++] = buf[i];
      }
    }
    transBase.WrByte(CODE_BLOCK);
    transBase.WrBlock(sendBuffer, si);
  }

  /**
   * The first byte is the length i, and i + 2 more bytes are read into buf from index 1, so buf
   * must hold i + 3 bytes. Example: i = 10 needs 13 bytes; a 12-byte buffer throws
   * BlockBadLengthException.
   */
  public final void RdBlock(byte[] buf) throws BlockBadLengthException, V24InitLineException, IOException {
    if (STATE_CONNECTED == state) {
      int i = lastbyte;
      lastbyte = -1;
      if (i == -1) {
        i = transBase.RdByte();
      }
      if (i == -1) {
        throw new BlockBadLengthException();
      }
      buf[0] = (byte) i;
      if (i + 3 > buf.length) {
        throw new BlockBadLengthException();
      }
      transBase.RdBlock(buf, 1, i + 2);
    } else {
      throw new V24InitLineException();
    }
  }

  /**
   * On each try it flushes input, writes the byte and returns the first reply. When every try
   * yields -1, or tries is 0, it returns (byte) -1, which callers see as a mismatch against
   * CODE_OK.
   */
  public final byte SingleDoCommand(byte value, int tries) throws V24InitLineException, IOException {
    int err = -1;
    lastbyte = -1;
    if (STATE_CONNECTED == state) {
      for (int i = 0; i < tries; ++i) {
        transBase.EmptyRxBuffer();
        transBase.WrByte(value);
        if (-1 != (err = transBase.RdByte())) {
          return (byte) err;
        }
      }
    } else {
      throw new V24InitLineException();
    }
    return (byte) err;
  }

  /**
   * Accepts only 16-bit addresses and sends them highest nibble first, each step needing CODE_OK
   * within up to MAX_NR_COMMAND tries. Example: 0x1A2B goes out as 0xF1, 0xEA, 0xD2, 0xCB. Unlike
   * the other commands it returns false rather than throwing when not connected.
   */
  public boolean SingleWriteAdr(int adr) throws V24InitLineException, IOException {
    lastbyte = -1;
    if (0 != (adr & 0xffff0000)) {
      return false;
    }
    if (STATE_CONNECTED == state) {
      int dta = ((adr >>> 12) & 0xF);
      if (SingleDoCommand((byte) (CODE_ADR3 | dta), MAX_NR_COMMAND) != CODE_OK) {
        return false;
      }
      dta = ((adr >>> 8) & 0xF);
      if (SingleDoCommand((byte) (CODE_ADR2 | dta), MAX_NR_COMMAND) != CODE_OK) {
        return false;
      }
      dta = ((adr >>> 4) & 0xF);
      if (SingleDoCommand((byte) (CODE_ADR1 | dta), MAX_NR_COMMAND) != CODE_OK) {
        return false;
      }
      dta = (adr & 0xF);
      if (SingleDoCommand((byte) (CODE_ADR0 | dta), MAX_NR_COMMAND) != CODE_OK) {
        return false;
      }
    } else {
      return false;
    }
    return true;
  }

  /**
   * LV24MN and LV24MGP read, LV24MP and LV24MDA write, and mode 9 stores one identification byte
   * in buf[0]. Any refusal becomes a TransmissionDeniedException.
   */
  public final void SingleDoBlock(int adr, byte buf[], int offset, int count, int mode)
      throws V24InitLineException, IOException, IllegalArgumentException, TransmissionDeniedException {
    lastbyte = -1;
    switch (mode) {
      case LV24MN:
      case LV24MGP:
        if (!SingleRdBlock(adr, buf, offset, count, mode)) {
          throw new TransmissionDeniedException();
        }
        break;
      case LV24MP:
      case LV24MDA:
        if (!SingleWrBlock(adr, buf, offset, count, mode)) {
          throw new TransmissionDeniedException();
        }
        break;
      case 9: {
        int b = SingleGetPBXID();
        if (-1 == b) {
          throw new TransmissionDeniedException();
        }
        buf[0] = (byte) b;
        break;
      }
      default:
        throw new IllegalArgumentException();
    }
  }

  /**
   * After the address is set, each byte goes as its high nibble in DTA1 (up to MAX_NR_COMMAND
   * tries), then its low nibble OR'd into the write code (one try). Example: 0x5C in LV24MP mode
   * sends 0xB5, then 0x9C.
   */
  protected final boolean SingleWrBlock(int adr, byte buf[], int offset, int count, int mode)
      throws V24InitLineException, IOException, IllegalArgumentException {
    int WriteCode;
    lastbyte = -1;
    if (STATE_CONNECTED != state) {
      throw new V24InitLineException();
    }
    switch (mode) {
      case LV24MP:
        WriteCode = CODE_WEEP;
        break;
      case LV24MDA:
        WriteCode = CODE_WRAM;
        break;
      default:
        throw new IllegalArgumentException();
    }
    if (!SingleWriteAdr(adr)) {
      return false;
    }
    for (int i = 0; i < count; i++) {
      if (SingleDoCommand((byte) (CODE_DTA1 | ((buf[offset + i] >> 4) & 0xF)), MAX_NR_COMMAND) != CODE_OK) {
        return false;
      }
      if (SingleDoCommand((byte) (WriteCode | (buf[offset + i] & 0xF)), 1) != CODE_OK) {
        return false;
      }
    }
    return true;
  }

  /**
   * For each byte the read code (one try) returns the high nibble, and CODE_RLD returns the low
   * one. Example: replies 0x37 and 0x3A store 0x7A. On failure the bytes already read stay in buf.
   */
  protected final boolean SingleRdBlock(int adr, byte buf[], int offset, int count, int mode)
      throws V24InitLineException, IOException, IllegalArgumentException {
    int ReadCode;
    int Nibble0 = 0;
    int Nibble = 0;
    lastbyte = -1;
    if (STATE_CONNECTED != state) {
      throw new V24InitLineException();
    }
    switch (mode) {
      case LV24MN:
        ReadCode = CODE_REEP;
        break;
      case LV24MGP:
        ReadCode = CODE_RRAM;
        break;
      default:
        throw new IllegalArgumentException();
    }
    if (!SingleWriteAdr(adr)) {
      return false;
    }
    for (int i = 0; i < count; i++) {
      Nibble = SingleDoCommand((byte) ReadCode, 1);
      // A failed command returns (byte) -1, whose masked high nibble 0xF0 fails this test, so
      // timeouts end the read.
      if ((Nibble & 0xF0) != CODE_REC) {
        return false;
      }
      Nibble0 = (Nibble & 0x0F) << 4;
      buf[offset + i] = (byte) Nibble0;
      Nibble = SingleDoCommand(CODE_RLD, MAX_NR_COMMAND);
      if ((Nibble & 0xF0) != CODE_REC) {
        return false;
      }
      buf[offset + i] = (byte) (Nibble0 | (Nibble & 0x0F));
    }
    return true;
  }

  /**
   * Uses the same two-reply scheme as SingleRdBlock and yields 0 to 255, or -1 when either reply
   * lacks CODE_REC.
   */
  public final int SingleGetPBXID() throws V24InitLineException, IOException {
    int Nibble0 = 0;
    int Nibble = 0;
    lastbyte = -1;
    if (STATE_CONNECTED != state) {
      throw new V24InitLineException();
    }
    Nibble = SingleDoCommand(CODE_ID, 1);
    if ((Nibble & 0xF0) != CODE_REC) {
      return -1;
    }
    Nibble0 = (Nibble & 0x0F) << 4;
    Nibble = SingleDoCommand(CODE_RLD, MAX_NR_COMMAND);
    if ((Nibble & 0xF0) != CODE_REC) {
      return -1;
    }
    return Nibble0 | (Nibble & 0x0F);
  }

  /**
   * Sends the low eight bits of mode as two data nibbles, then the temporary or permanent mode
   * command. Example: mode 0x23 sends 0xB2 and 0xA3.
   */
  public final boolean SingleSetMode(int mode, boolean permanent) throws V24InitLineException, IOException {
    if (STATE_CONNECTED != state) {
      throw new V24InitLineException();
    }
    int dta = ((mode >> 4) & 0xF);
    if (SingleDoCommand((byte) (CODE_DTA1 | dta), MAX_NR_COMMAND) != CODE_OK) {
      return false;
    }
    dta = mode & 0xF;
    if (SingleDoCommand((byte) (CODE_DTA0 | dta), MAX_NR_COMMAND) != CODE_OK) {
      return false;
    }
    if (permanent) {
      dta = SingleDoCommand(CODE_V24MODEPERM, MAX_NR_COMMAND);
    } else {
      dta = SingleDoCommand(CODE_V24MODE, MAX_NR_COMMAND);
    }
    if (dta != CODE_OK) {
      return false;
    }
    return true;
  }

  /**
   * Sleeps only when a nibble was read since the last wait. An interrupt shortens the pause but
   * still clears the flag.
   */
  private void ExtraWait() {
    if (!dirSwitched) {
      return;
    }
    try {
      Thread.sleep(WAIT_EXTRA_DELAY);
    } catch (InterruptedException e) {
    }
    dirSwitched = false;

  }

  /**
   * Sends the command once, then polls for up to WAIT_NIB_DELAY ms and returns the first reply as
   * an int, or -1 on timeout.
   */
  private int DoLongCommand(byte command) throws V24InitLineException, IOException {
    lastbyte = -1;
    if (STATE_CONNECTED != state) {
      throw new V24InitLineException();
    }
    ExtraWait();

    long startTime;
    transBase.EmptyRxBuffer();
    transBase.WrByte(command);
    startTime = System.currentTimeMillis();
    do {
      int answer = transBase.RdByte();
      if (-1 != answer) {
        return answer;
      }
    } while ((System.currentTimeMillis() - startTime) < WAIT_NIB_DELAY);
    if (AppGlobals.isDebugFernV24) {
      System.out.println("-- DoLongCommand-Timeout --");
    }
    return -1;
  }

  /**
   * Keeps only the low four bits, loads them with DTA0, then asks for the nibble write with the
   * longer reply wait. Example: nibble 6 sends 0xA6, then 0x33.
   */
  boolean WriteNibble(byte nibble) throws V24InitLineException, IOException {
    lastbyte = -1;
    nibble &= 0x0F;
    if (AppGlobals.isDebugFernV24) {
      System.out.println("         WriteNibble : " + nibble);
    }
    if (SingleDoCommand((byte) (CODE_DTA0 | nibble), MAX_NR_COMMAND) == CODE_OK
        && DoLongCommand(CODE_WNIB) == CODE_OK) {
      return true;
    }
    if (AppGlobals.isDebugFernV24) {
      System.out.println("        -- WriteNibble fail");
    }
    return false;
  }

  /**
   * Sends the high nibble first; the sign extension from the shift is removed by WriteNibble's
   * 0x0F mask. Example: 0xC5 is sent as 0xC, then 0x5.
   */
  private boolean Write2Nibbles(byte chr) throws V24InitLineException, IOException {
    if (AppGlobals.isDebugFernV24) {
      System.out.println("Byte an Kundenanlage senden : " + chr);
    }
    if (!WriteNibble((byte) (chr >>> 4)))
      return false;
    if (!WriteNibble(chr))
      return false;
    if (AppGlobals.isDebugFernV24) {
      System.out.println("-- ohne Fehler");
    }
    return true;
  }

  /**
   * Marks the line direction as switched, so the next DoLongCommand waits WAIT_EXTRA_DELAY first.
   */
  private int ReadNibble() throws V24InitLineException, IOException {
    int nibble = SingleDoCommand(CODE_RNIB, MAX_NR_COMMAND);
    if ((nibble & 0xF0) != CODE_REC) {
      return -1;
    }
    nibble = nibble & 0x0F;
    if (AppGlobals.isDebugFernV24) {
      System.out.println("        ReadNibble : " + nibble);
    }
    dirSwitched = true;
    return nibble;
  }

  /**
   * Repeats ReadNibble, each call with up to MAX_NR_COMMAND tries, until a valid nibble arrives or
   * WAIT_NIB_DELAY ms have passed since the start.
   */
  private int ReadWaitNibble() throws V24InitLineException, IOException {
    int chr;
    long startTime;
    startTime = System.currentTimeMillis();
    do {
      chr = ReadNibble();
      if (-1 != chr) {
        return chr;
      }
    }
while ((System.currentTimeMillis() - startTime) < WAIT_NIB_DELAY);
    if (AppGlobals.isDebugFernV24) {
      System.out.println("-- ReadWaitNibble-Timeout --");
    }
    return -1;
  }

  /**
   * Combines two nibbles, high first, into 0 to 255, or returns -1 if either read times out.
   */
  private int Read2Nibbles() throws V24InitLineException, IOException {
    int low;
    int chr = ReadWaitNibble();
    if (chr == -1) {
      return -1;
    }
    low = ReadWaitNibble();
    if (low == -1) {
      return -1;
    }
    chr = (chr << 4) | (low);
    if (AppGlobals.isDebugFernV24) {
      System.out.println("Byte von Kundenanlage gelesen : " + chr);
    }
    return chr;
  }

  // each nibble of the result is transferred as a byte holding it twice, low copy inverted
  private int Read4NibbleByte() throws V24InitLineException, IOException {
    int hiNib, loNib;

    hiNib = Read2Nibbles();
    if ((hiNib == -1))
      return -1;
    // Example: a received 0x69 becomes 0x66 after the XOR, its halves match, and the nibble is 6.
    // A byte whose halves disagree returns -1.
    hiNib ^= 0x0F;
    if ((hiNib & 0x0F) != (hiNib & 0xF0) >>> 4)
      return -1;
    hiNib &= 0x0F;

    loNib = Read2Nibbles();
    if ((loNib == -1))
      return -1;
    loNib ^= 0x0F;
    if ((loNib & 0x0F) != (loNib & 0xF0) >>> 4)
      return -1;

    return ((hiNib << 4) & 0xF0) | (loNib & 0x0F);
  }

  // the command nibble is sent twice, the low copy inverted
  private boolean WriteCommand(byte cmd) throws V24InitLineException, IOException {
    // Example: FERN_ADR 0x06 becomes 0x66, then 0x69 after the XOR, and is sent as nibbles 6 and
    // 9.
    cmd = (byte) ((cmd << 4 & 0xF0) | (cmd & 0x0F));
    return Write2Nibbles((byte) (cmd ^ 0x0F));

  }

  /**
   * Tries three phases in order: single sync nibbles, then bursts of SYNCH_LEN sync nibbles, then
   * single ones again. It succeeds when the device answers FERN_END, and any failed nibble write
   * ends it at once.
   */
  boolean FernResynch() throws V24InitLineException, IOException {
    int i, j;

    if (AppGlobals.isDebugFernV24) {
      System.out.println("Resynchronisation");
    }

    for (i = 0; i < SYNCH_TRIES; i++) {
      if (!WriteNibble(FERN_SYNCH)) {
        return false;
      }
      if (ReadWaitNibble() == FERN_END) {
        return true;
      }
    }

    for (i = 0; i < SYNCH_TRIES; i++) {
      for (j = 0; j < SYNCH_LEN; j++) {
        if (!WriteNibble(FERN_SYNCH)) {
          return false;
        }
      }
      if (ReadWaitNibble() == FERN_END) {
        return true;
      }
    }

    for (i = 0; i < LAST_TRIES; i++) {
      if (!WriteNibble(FERN_SYNCH)) {
        return false;
      }
      if (ReadWaitNibble() == FERN_END) {
        return true;
      }
    }

    if (AppGlobals.isDebugFernV24) {
      System.out.println("-- Resynchronisation wrong");
    }
    return false;
  }

  /**
   * Fills SendAdrBlock from addr, count and a CRC16 over its first FERN_WD - 2 = 3 bytes, and
   * sends it after the address command. The device must then answer FERN_OK. On success the toggle
   * restarts at 0 and fernAdr records the address; any failure sets fernAdr to -1.
   */
  private boolean _SendAdr(int addr, int count) throws V24InitLineException, IOException {
    int crc;
    if (AppGlobals.isDebugFernV24) {
      System.out.println("Adresse an Kundenanlage schreiben - Adr = " + addr + " Count = " + count);
    }
    if (!WriteCommand(FERN_ADR)) {
      fernAdr = -1;
      return false;
    }
    SendAdrBlock[0] = UnConv.unITB1(addr);
    SendAdrBlock[1] = UnConv.unITB0(addr);
    SendAdrBlock[2] = UnConv.unITB0(count);
    crc = CRC16.calcCRC(SendAdrBlock, 0, FERN_WD - 2);
    SendAdrBlock[3] = UnConv.unITB1(crc);
    SendAdrBlock[4] = UnConv.unITB0(crc);
    for (int i = 0, SendAdrBlockSize = SendAdrBlock.length; i < SendAdrBlockSize; i++) {
      if (!Write2Nibbles(SendAdrBlock[i])) {
        fernAdr = -1;
        return false;
      }
    }
    if (ReadWaitNibble() != FERN_OK) {
      fernAdr = -1;
      return false;
    }

    fernToggle = 0;
    if (AppGlobals.isDebugFernV24) {
      System.out.println("-- Adresse senden ohne Fehler");
    }
    fernAdr = addr;
    return true;
  }

  /**
   * Mode 11 ends the session through fernFPEND. Unknown modes throw TransmissionDeniedException
   * rather than IllegalArgumentException.
   */
  public final boolean FernDoBlock(int addr, byte buf[], int offset, int count, int mode)
      throws V24InitLineException, IOException, IllegalArgumentException, TransmissionDeniedException {
    switch (mode) {
      case LV24MN:
        return fernReadEEPROM(addr, buf, offset, count);
      case LV24MP:
        return fernWriteEEPROM(addr, buf, offset, count);
      case 11:
        return fernFPEND(buf);
      default:
        throw new TransmissionDeniedException();
    }
  }

  /**
   * The device returns 8 bytes plus a CRC; only the first count bytes reach value, and the CRC
   * covers all 8. Success flips the toggle and advances fernAdr by 8. Example: after a read at
   * 0x100, a read at 0x108 skips _SendAdr.
   */
  private boolean fernReadEEPROM(int addr, byte value[], int offset, int count)
      throws V24InitLineException, IOException {
    int chr = 0;

    if (addr != fernAdr)
      if (!_SendAdr(addr, 8)) {
        return false;
      }
    if (!WriteCommand((byte) (FERN_RD ^ fernToggle))) {
      return false;
    }
    for (int i = 0; i < 8; i++) {
      chr = Read2Nibbles();
      if (chr == -1) {
        return false;
      }
      ReadBuffer[i] = (byte) chr;
      if (i < count) {
        value[offset + i] = (byte) chr;
      }
    }
    chr = CRC16.calcCRC(ReadBuffer, 0, 8);
    int crcHigh = Read2Nibbles();
    if (crcHigh == -1) {
      return false;
    }
    int crcLow = Read2Nibbles();
    if (crcLow == -1) {
      return false;
    }
    // The CRC arrives high byte first, so crcLow and crcHigh are combined here in that order.
    if (chr != UnConv.unBTI((byte) crcLow, (byte) crcHigh)) {
      return false;
    }

    fernToggle ^= 0x08;
    fernAdr += 8;
    return true;
  }

  /**
   * The address block is resent when the position differs or count is not 8, so only full 8-byte
   * writes continue at the next address. Data bytes are followed by the CRC high then low; no
   * reply is checked afterwards.
   */
  private boolean fernWriteEEPROM(int Adr, byte value[], int offset, int count)
      throws V24InitLineException, IOException {
    int chr;

    if (Adr != fernAdr || count != 8)
      if (!_SendAdr(Adr, count)) {
        return false;
      }
    if (!WriteCommand((byte) (FERN_WD ^ fernToggle))) {
      return false;
    }
    for (int i = 0; i < count; i++) {
      if (!Write2Nibbles(value[offset + i])) {
        return false;
      }
    }
    chr = CRC16.calcCRC(value, offset, count);
    if (!Write2Nibbles(UnConv.unITB1(chr))) {
      return false;
    }
    if (!Write2Nibbles(UnConv.unITB0(chr))) {
      return false;
    }

    fernToggle ^= 8;
    fernAdr += count;
    return true;
  }

  /**
   * Needs FERN_OK for the Fern command, then CODE_OK for the matching single command, then pauses
   * 300 ms before returning true.
   */
  boolean fernDigital() throws V24InitLineException, IOException {
    if (!WriteCommand(FERN_DIGIFERN)) {
      return false;
    }
    if (ReadWaitNibble() != FERN_OK) {
      return false;
    }
    if (SingleDoCommand(CODE_DIGIFERN, MAX_NR_COMMAND) != CODE_OK) {
      return false;
    }
    try {
      Thread.sleep(300);
    } catch (InterruptedException e) {
    }

    if (AppGlobals.isDebugFernV24) {
      System.out.println("umgeschaltet auf digitale Fernprogrammierung");
    }
    return true;
  }

  /**
   * A nonzero first byte chooses FERN_EW instead of FERN_END. Up to END_TRIES attempts are made,
   * and a failed write moves on to the next attempt; the loop stops at the first FERN_OK.
   */
  private boolean fernFPEND(byte testNotEndMode[]) throws V24InitLineException, IOException {
    int i, j;

    int cmd = FERN_END;

    if (testNotEndMode[0] != 0) {
      cmd = FERN_EW;
    }

    j = END_TRIES;

    for (i = 0; i < j; i++) {
      if (!WriteCommand((byte) cmd)) {
        continue;
      }
      if (ReadWaitNibble() == FERN_OK) {
        break;
      }
    }

    return true;
  }

  /**
   * Sends CODE_EW when eb is true and CODE_END otherwise, and reports whether the device replied
   * CODE_OK.
   */
  public boolean nahFPEND(boolean eb) throws V24InitLineException, IOException {
    int res = SingleDoCommand((eb) ? CODE_EW : CODE_END, MAX_NR_COMMAND);
    if (res != CODE_OK) {
      return false;
    }
    return true;
  }

}
