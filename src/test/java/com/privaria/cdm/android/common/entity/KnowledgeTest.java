/*
 * Exercises Knowledge's page caching and image saving, and ImageLoader, against files that a local
 * CdmServer serves from a temporary folder. setUp writes the PNG before starting the server and
 * writes the pages after, because the article must embed the server's own URL for its image.
 * Downloads run as background tasks. The tests either poll with TestSupport.waitFor, which idles
 * the main looper, or install a paused executor to run the tasks on demand. Cached pages are
 * recorded in shared preferences keyed by the remote URL, with a separate preferences file for
 * each mode.
 */
package com.privaria.cdm.android.common.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.privaria.cdm.android.common.util.ImageLoader;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cdmserver.CdmServer;

/** Article caching and image loading against pages and images the server stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {
	private CdmServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		// A fresh temporary folder per test keeps files from one run out of another.
		File folder = Files.createTempDirectory("files").toFile();
		Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		// A 400x300 solid-colour picture; the ImageLoader test expects a smaller bitmap, which
		// shows the loader scaled it down.
		picture.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(new File(folder, "pic.png"));
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		server = TestSupport.startServer(folder);
		// The img src is absolute and points back at this server, so the page can only be written
		// once the server's port is known.
		Files.write(new File(folder, "article.htm").toPath(), ("<html><body><p>控制血压</p><img src=\"" + server.getUrl()
				+ "files/pic.png\" width=\"100%\"/></body></html>").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(folder, "plain.htm").toPath(), "<p>少盐饮食</p>".getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void pageIsCachedWithItsFirstImageStoredLocally() throws Exception {
		Knowledge knowledge = new Knowledge();
		String url = server.getUrl() + "files/article.htm";
		// Mode 1 records under the "ContentFilePathd" preferences, and id 3 gives the file names
		// contenthtm3.htm and contentbmp3.png, as the assertions below check.
		knowledge.setContentUrl(url, 3, 1, app);
		SharedPreferences map = app.getSharedPreferences("ContentFilePathd", 0);
		// When the task finishes, the content URL switches from the remote URL to the local path,
		// so the test waits for that change.
		TestSupport.waitFor(() -> !url.equals(knowledge.getContentUrl()));
		String page = new String(Files.readAllBytes(new File(map.getString(url, "")).toPath()), StandardCharsets.UTF_8);
		assertTrue(map.getString(url, "").endsWith("contenthtm3.htm"));
		assertTrue(page.contains("控制血压"));
		// The image src is rewritten to the locally stored contentbmp3.png, while the width
		// attribute is kept.
		assertTrue(page.contains("contentbmp3.png\" width=\"100%\"/>"));
		assertEquals(map.getString(url, ""), knowledge.getContentUrl());
	}

	@Test
	public void pageWithoutImageIsCachedUnderTheOtherMode() throws Exception {
		Knowledge knowledge = new Knowledge();
		String url = server.getUrl() + "files/plain.htm";
		// Mode 2 records under the "ContentFilePathp" preferences; a page without an image is
		// stored byte for byte.
		knowledge.setContentUrl(url, 4, 2, app);
		SharedPreferences map = app.getSharedPreferences("ContentFilePathp", 0);
		TestSupport.waitFor(() -> map.contains(url));
		assertEquals("<p>少盐饮食</p>", new String(Files.readAllBytes(new File(map.getString(url, "")).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aMissingPageOrAFailedFetchSavesNothingAndKeepsTheRemoteUrl() throws Exception {
		// The paused executor holds the tasks, so each runAll completes one fetch before the
		// server is stopped for the second.
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		SharedPreferences map = app.getSharedPreferences("ContentFilePathp", 0);
		String missing = server.getUrl() + "files/missing.htm";
		String unreachable = server.getUrl() + "files/plain.htm";
		Knowledge notFound = new Knowledge();
		notFound.setContentUrl(missing, 5, 2, app);
		executor.runAll();
		// With the server stopped, the second fetch cannot connect at all, while the first got a
		// not-found reply.
		server.stop();
		Knowledge failed = new Knowledge();
		failed.setContentUrl(unreachable, 6, 2, app);
		executor.runAll();
		// Results posted back to the main thread only apply once the looper is idled.
		ShadowLooper.shadowMainLooper().idle();
		// Neither failure leaves a preferences entry, and both objects keep their remote URL.
		assertFalse(map.contains(missing) || map.contains(unreachable));
		assertEquals(missing, notFound.getContentUrl());
		assertEquals(unreachable, failed.getContentUrl());
	}

	@Test
	public void headlineStoresItsLargeImageAndOthersTheSmallOne() throws Exception {
		File large = File.createTempFile("large", ".png");
		File small = File.createTempFile("small", ".png");
		Knowledge headline = new Knowledge();
		// The headline flag selects the large image for saving; the other object saves its small
		// image.
		headline.setIsHeadline(true);
		headline.setImg_Large(server.getUrl() + "files/pic.png");
		headline.saveBMP(large.getPath());
		Knowledge other = new Knowledge();
		other.setImg_Small(server.getUrl() + "files/pic.png");
		other.saveBMP(small.getPath());
		// saveBMP downloads in the background and then replaces the image URL with the given local
		// path.
		TestSupport.waitFor(() -> large.getPath().equals(headline.getImg_Large()) && small.getPath().equals(other.getImg_Small()));
		assertTrue(large.length() > 0);
	}

	@Test
	public void imageLoaderShowsTheStubThenTheDownloadedImage() throws Exception {
		ImageView view = new ImageView(app);
		// default_avatar is the stub shown while loading; the wait ends when a BitmapDrawable 100
		// pixels wide, down from 400, has replaced it.
		new ImageLoader(app, R.drawable.default_avatar, 70).DisplayImage(server.getUrl() + "files/pic.png", view);
		TestSupport.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 100);
	}
}
