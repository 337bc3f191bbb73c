/*
 * Converts the knowledge base's question tree into a sparse memory image and back, and queues read
 * or write jobs on the transfer collector for the flagged parts of that image. Both directions
 * start at the root question and recurse through groups and list rows, carrying the row or group
 * base address in an AddressHolder. Each pass records visited questions in an identity set.
 * readETS builds the image only to learn which ranges are flagged, then queues reads into buffers
 * it keeps. translateImageToDB copies whatever those buffers hold by then into the image before
 * reading the questions from it.
 */
package de.velmerio.lib.translator;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.ListQuestion;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.database.info.InfoContainer;
import de.velmerio.lib.exception.AppException;
import de.velmerio.lib.exception.LibException;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.transfer.TransferCollector;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.util.StringByteConv;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.Vector;

/**
 * Uebersetzt die Wissensbasis in ein Abbild des Geraetespeichers (PBXImage) und zurueck und
 * tauscht das Abbild mit dem Geraet aus (EEPROM lesen Typ 0, schreiben Typ 1, Ende Typ 11).
 * Ausgangspunkt ist die Frage "Root"; jede Frage wird an ihrer Adresse abgelegt:
 * ElementInfo.Adr, in einer Listenzeile Zeilenadresse + Offset. Eine Antwort aus mehreren
 * liegt als ETSValue in einem Byte, BoolAnswer als 0/1, ByteArrayAnswer mit ihrer Laenge,
 * eine Textantwort in MaxLen Bytes; eine ObjectAnswer uebersetzt sich selbst. Eine Listenfrage
 * legt bis zu getMaxNumElements() Zeilen zu je Offset Bytes ab Adr ab (eine Zeile aus lauter 0 ist leer).
 * Nennt der Definitionstext "&lt;modname&gt;_Translator" eine Klasse (mit beiden Translate*Interfaces),
 * uebersetzt diese die Frage.
 */
public class DBEtsTranslator {
	public static final String ROOT = "Root";

	protected TransferCollector transColl;
	protected KnowledgeBase kern;
	protected InfoContainer infos;
	protected PBXIdentityContainer pbxInfos;
	protected PBXImage image;

	/**
	 * Fallback table returned by getFurtherInfos while no identity container is set.
	 */
	private final Hashtable furtherInfos = new Hashtable();
	/**
	 * Plugin instances cached by the class name as read from the knowledge base, so each class is
	 * instantiated once per translator.
	 */
	private final Hashtable<String, Object> plugins = new Hashtable<String, Object>();
	/**
	 * Identity-based, so two distinct question objects that compare equal are both translated;
	 * cleared at the start of each pass.
	 */
	private final Set<Question> handled = Collections.newSetFromMap(new IdentityHashMap<Question, Boolean>());
	/**
	 * Pairs of start address (Integer) and buffer queued by readETS, consumed and cleared by
	 * translateImageToDB.
	 */
	private final Vector<Object[]> readJobs = new Vector<Object[]>();

	public DBEtsTranslator() {
	}

	public void setAll(TransferCollector col, KnowledgeBase kb, InfoContainer infoContainer, PBXIdentityContainer id) {
		transColl = col;
		setDatabase(kb);
		setInfoContainer(infoContainer);
		setPBXInfos(id);
	}

	public void setDatabase(KnowledgeBase kb) {
		kern = kb;
	}

	public void setInfoContainer(InfoContainer infoContainer) {
		infos = infoContainer;
	}

	public void setPBXInfos(PBXIdentityContainer id) {
		pbxInfos = id;
	}

	public Hashtable getFurtherInfos() {
		return (null != pbxInfos) ? pbxInfos.getFurtherInformation() : furtherInfos;
	}

	/** liest die Bereiche, die die Wissensbasis belegt, vom Geraet (Auftraege an den TransferCollector) */
	public boolean readETS() throws LibException, LocalizedException {
		if (!translateDBToImage()) {
			return false;
		}
		// The image built from the knowledge base only serves as a map of flagged bytes; an empty
		// one takes its place to receive the read data later.
		PBXImage used = image;
		image = new PBXImage();
		readJobs.clear();
		int end = used.getStartAddress() + used.getSize();
		for (int adr = used.getStartAddress(); adr < end; adr++) {
			int len = flaggedLength(used, adr, end);
			if (len > 0) {
				byte[] buf = new byte[len];
				transColl.addTransfer(0, adr, len, buf);
				// The buffer is kept so its content can be copied into the image at this address
				// by translateImageToDB.
				readJobs.add(new Object[] { adr, buf });
				// Adding len - 1 plus the loop's increment continues at the first byte after the
				// run; an unflagged byte gives len 0 and is passed over.
				adr += len - 1;
			}
		}
		return true;
	}

	public boolean writeETS(boolean wiederanlauf) throws LibException, LocalizedException {
		return writeETS(wiederanlauf, false);
	}

	/**
	 * schreibt die wichtigen Bytes des Abbilds zum Geraet; mit beenden folgt der Endeblock (Typ 11),
	 * dessen Datenbyte 1 einen Wiederanlauf verlangt
	 */
	public boolean writeETS(boolean wiederanlauf, boolean beenden) throws LibException, LocalizedException {
		if (!translateDBToImage()) {
			return false;
		}
		int end = image.getStartAddress() + image.getSize();
		// Only flagged runs are sent, so gaps between used fields are never written.
		for (int adr = image.getStartAddress(); adr < end; adr++) {
			int len = flaggedLength(image, adr, end);
			if (len > 0) {
				transColl.addTransfer(1, adr, len, image.getDataBytes(adr, len));
				adr += len - 1;
			}
		}
		if (beenden) {
			transColl.addTransfer(11, 0, 1, new byte[] { (byte) (wiederanlauf ? 1 : 0) });
		}
		return true;
	}

	/** Laenge der wichtigen Bytes ab adr, hoechstens bis zur naechsten 64-KB-Grenze */
	private static int flaggedLength(PBXImage img, int adr, int end) {
		int len = 0;
		// Example: adr 0xFFF0 with end 0x10020 gives max = min(0x30, 0x10) = 16, so the run ends
		// at 0xFFFF and the caller's next run starts at 0x10000.
		int max = Math.min(end - adr, 0x10000 - (adr & 0xFFFF));
		while (len < max && img.isFlagged(adr + len)) {
			len++;
		}
		return len;
	}

	public boolean translateImageToDB() throws LocalizedException {
		if (null == image) {
			image = new PBXImage();
		}
		// Every buffer queued by the last readETS is copied in before any question reads from the
		// image; clearing afterwards keeps a second call from applying them again.
		for (Object[] job : readJobs) {
			byte[] buf = (byte[]) job[1];
			image.setDataBytes((Integer) job[0], buf.length, buf);
		}
		readJobs.clear();
		handled.clear();
		Question root = kern.getQuestion(ROOT);
		if (null == root) {
			return false;
		}
		translateImageToDB(root, null);
		return true;
	}

	public boolean translateDBToImage() throws LocalizedException {
		// Each pass starts from an empty image, so only fields written in this pass are flagged
		// and the address range covers only them.
		image = new PBXImage();
		handled.clear();
		Question root = kern.getQuestion(ROOT);
		if (null == root) {
			return false;
		}
		translateDBToImage(root, null);
		return true;
	}

	/** true, wenn die Frage in diesem Durchlauf schon uebersetzt wurde; sonst wird sie als uebersetzt gemerkt */
	public boolean isQuestionHandled(Question q) {
		// Set.add returns false for an object already present, so the first call for a question
		// returns false and records it, and later calls return true.
		return !handled.add(q);
	}

	/** setzt len Bytes ab adr auf value und markiert sie als wichtig */
	public void setImageData(PBXImage img, int adr, int len, byte value) {
		byte[] bytes = new byte[len];
		Arrays.fill(bytes, value);
		img.setDataBytes(adr, len, bytes);
		img.fillFlagBytes(adr, len, (byte) 0xFF);
	}

	protected int address(Question q, AddressHolder ah) {
		// Inside a row or group a field with a non-negative Offset sits at base + Offset, e.g.
		// base 0x200 and Offset 3 give 0x203; a ListQuestion keeps its own Adr because its Offset
		// is the row length.
		if (null != ah && q.getInfo().Offset >= 0 && !(q instanceof ListQuestion)) {
			return ah.adr + q.getInfo().Offset;
		}
		return q.getInfo().Adr;
	}

	private Object getPlugin(Question q) throws LocalizedException {
		// No entry for the module means the built-in translation is used.
		String name = kern.getString(q.getModulName() + "_Translator");
		if (null == name) {
			return null;
		}
		Object plugin = plugins.get(name);
		if (null == plugin) {
			try {
				// Any reflective failure, such as an unknown class or no public no-argument
				// constructor, becomes an AppException carrying the name.
				plugin = Class.forName(name.trim()).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new AppException(name + ": " + e);
			}
			plugins.put(name, plugin);
		}
		// Translator, image and knowledge base are set on every call because each pass replaces
		// the image; the same object is cast to the question-to-image interface in
		// translateDBToImage.
		TranslateImageToQuestionInterface t = (TranslateImageToQuestionInterface) plugin;
		t.setTranslator(this);
		t.setImage(image);
		t.setDataBase(kern);
		return plugin;
	}

	public void translateImageToDB(Question q, AddressHolder ah) throws LocalizedException {
		// The plugin is consulted before the handled check, so a question with a plugin is passed
		// to it on every visit and is not recorded here.
		Object plugin = getPlugin(q);
		if (null != plugin) {
			((TranslateImageToQuestionInterface) plugin).translateImageToDB(q, ah);
			return;
		}
		if (isQuestionHandled(q)) {
			return;
		}
		int adr = address(q, ah);
		Answer a = q.getAnswer();
		// An ObjectAnswer translates itself whatever the address; the other kinds need an address
		// above 0.
		if (a instanceof ObjectAnswer) {
			((ObjectAnswer) a).getAnsObject().translateImageToDb(image);
		} else if (adr > 0 && null != a) {
			// With several answers the stored byte selects the one whose ETSValue matches; if none
			// matches, the current answer stays.
			if (q.getAnswerCount() > 1) {
				int value = image.get1Byte(adr);
				for (int i = 0; i < q.getAnswerCount(); i++) {
					if (q.getAnswerAt(i).getInfo().ETSValue == value) {
						q.setAnswer(q.getAnswerAt(i));
						break;
					}
				}
			} else if (a instanceof BoolAnswer) {
				((BoolAnswer) a).setValue(0 != image.get1Byte(adr));
			} else if (a instanceof ByteArrayAnswer) {
				// The current value's length tells how many bytes to read; a null value is left as
				// is.
				byte[] value = ((ByteArrayAnswer) a).getValue();
				if (null != value) {
					((ByteArrayAnswer) a).setValue(image.getDataBytes(adr, value.length));
				}
			} else if (a.getInfo().MaxLen > 0) {
				a.setText(StringByteConv.getBytesString(image.getDataBytes(adr, a.getInfo().MaxLen)));
			}
		}
		if (q instanceof ListQuestion) {
			ListQuestion list = (ListQuestion) q;
			int step = q.getInfo().Offset;
			// Rows are rebuilt only when the list has both an address and a row length; otherwise
			// the existing rows stay.
			if (adr > 0 && step > 0) {
				// Removing from the last index down keeps the remaining indices valid.
				for (int i = list.getQuestionCount() - 1; i >= 0; i--) {
					kern.removeSubQuestionAt(list, i);
				}
				for (int i = 0; i < list.getMaxNumElements(); i++) {
					// An all-zero slot counts as unused; e.g. Adr 0x100 with Offset 8 checks slot
					// 2 at 0x110..0x117.
					if (isEmpty(image.getDataBytes(adr + i * step, step))) {
						continue;
					}
					Question row = kern.createSubQuestion(list);
					// The row's fields are read relative to its slot before the row is added to
					// the list.
					translateImageToDB(row, new AddressHolder(adr + i * step));
					kern.addSubQuestion(row, list);
				}
			}
		} else if (q instanceof MultiQuestion) {
			MultiQuestion mq = (MultiQuestion) q;
			// A group with its own address becomes the base for its children; without one they
			// inherit the enclosing base, so fields stay relative to the enclosing row.
			AddressHolder sub = (adr > 0) ? new AddressHolder(adr) : ah;
			for (int i = 0; i < mq.getQuestionCount(); i++) {
				translateImageToDB(mq.getQuestionAt(i), sub);
			}
		}
	}

	public void translateDBToImage(Question q, AddressHolder ah) throws LocalizedException {
		Object plugin = getPlugin(q);
		if (null != plugin) {
			((TranslateQuestionToImageInterface) plugin).translateDBToImage(q, ah);
			return;
		}
		if (isQuestionHandled(q)) {
			return;
		}
		int adr = address(q, ah);
		Answer a = q.getAnswer();
		if (a instanceof ObjectAnswer) {
			((ObjectAnswer) a).getAnsObject().translateDbToImage(image);
		} else if (adr > 0 && null != a) {
			byte[] value = null;
			if (q.getAnswerCount() > 1) {
				// Only the low byte of ETSValue is stored, matching the single byte read back.
				value = new byte[] { (byte) a.getInfo().ETSValue };
			} else if (a instanceof BoolAnswer) {
				value = new byte[] { (byte) (((BoolAnswer) a).getValue() ? 1 : 0) };
			} else if (a instanceof ByteArrayAnswer) {
				value = ((ByteArrayAnswer) a).getValue();
			} else if (a.getInfo().MaxLen > 0) {
				value = StringByteConv.getStringBytes(a.getText(), a.getInfo().MaxLen);
			}
			if (null != value) {
				image.setDataBytes(adr, value.length, value);
				// Flagging makes the field part of the runs that readETS and writeETS transfer.
				image.fillFlagBytes(adr, value.length, (byte) 0xFF);
			}
		}
		if (q instanceof ListQuestion) {
			ListQuestion list = (ListQuestion) q;
			int step = q.getInfo().Offset;
			if (adr > 0 && step > 0) {
				// All slots are zeroed and flagged first, so slots without a row are written as
				// zeros and read back as empty; rows beyond getMaxNumElements are not written.
				setImageData(image, adr, list.getMaxNumElements() * step, (byte) 0);
				for (int i = 0; i < list.getQuestionCount() && i < list.getMaxNumElements(); i++) {
					translateDBToImage(list.getQuestionAt(i), new AddressHolder(adr + i * step));
				}
			}
		} else if (q instanceof MultiQuestion) {
			MultiQuestion mq = (MultiQuestion) q;
			AddressHolder sub = (adr > 0) ? new AddressHolder(adr) : ah;
			for (int i = 0; i < mq.getQuestionCount(); i++) {
				translateDBToImage(mq.getQuestionAt(i), sub);
			}
		}
	}

	/**
	 * True when every byte is 0, the marker of an unused list slot.
	 */
	private static boolean isEmpty(byte[] bytes) {
		for (byte b : bytes) {
			if (0 != b) {
				return false;
			}
		}
		return true;
	}
}
