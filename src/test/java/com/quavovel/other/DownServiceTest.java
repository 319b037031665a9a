/*
 * Starts DownService the way the system does, with a file name and an id in the intent, and waits
 * until the service stops itself. download() then returns FileManager's source folder, where packs
 * are saved and unpacked. DownEvents posted by the service are collected through EventBus: the
 * test registers once per test and unregisters after it. The cases covered are a pack that
 * unpacks, an entry aimed outside its folder, and three failures: a missing object, a truncated
 * object put on the OSS stub, and a socket server that breaks off the body.
 */
package com.quavovel.other;

import android.content.Intent;
import android.os.Environment;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.quavovel.event.DownEvent;
import com.quavovel.manager.FileManager;
import com.quavovel.service.DownService;
import com.quavovel.service.OssService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.quavovel.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownServiceTest {
    /**
     * A copy-on-write list, because events may be posted from the service's worker thread while
     * the test thread reads the list.
     */
    private final List<DownEvent> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onDownEvent(DownEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // Unregisters so that this test instance stops receiving events posted after the test
        // ends.
        EventBus.getDefault().unregister(this);
    }

    /** Starts the service as the system does and waits until it stops itself; returns the source folder. */
    private String download(String fileName, int id) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The STS credentials come from code that is not in this version.
        OssService.getInstance().initOSS("STS.test", "secret", "token");
        // download() can run several times in one test, so registration happens only once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownService.class)
                .putExtra("fileName", fileName).putExtra("id", id);
        // create() and then startCommand with flags 0 and start id 1. The await then waits until
        // the service calls stopSelf.
        ServiceController<DownService> service = Robolectric.buildService(DownService.class, intent).create().startCommand(0, 1);
        await(() -> shadowOf(service.get()).isStoppedBySelf());
        return FileManager.getInstance().getSourcePath();
    }

    @Test
    public void downloadsTemplatePackFromOssAndUnpacksIt() throws Exception {
        String source = download("tp_2001.zip", 2001);
        // tp_2001.zip is saved in the source folder and unpacked under a folder named by the id,
        // which gives 2001/tp_2001/config.json, and a .nomedia file is placed in that id folder.
        assertEquals("{\"id\": 2001, \"images\": 3}",
                new String(Files.readAllBytes(new File(source + "2001/tp_2001/config.json").toPath()), "UTF-8"));
        assertTrue(new File(source + "2001/.nomedia").isFile());
        // The last event reports completion and gives the path of the downloaded zip.
        DownEvent last = events.get(events.size() - 1);
        assertTrue(last.isComplete());
        assertEquals(source + "tp_2001.zip", last.getPath());
    }

    @Test
    public void packEntryPointingOutsideItsFolderIsSkipped() {
        String source = download("tp_2002.zip", 2002);
        assertTrue(new File(source + "2002/tp_2002/config.json").isFile());
        // The entry aimed outside its folder is not written, while the pack's other entries are
        // still unpacked.
        assertFalse(new File(source + "escaped.txt").exists());
    }

    @Test
    public void failedDownloadOrUnpackingEndsWithErrorEvent() throws Exception {
        // no such pack on the server
        download("tp_none.zip", 2003);
        // Events pile up across this test's three downloads, so each check also confirms that no
        // earlier step reported completion.
        assertFailedLast();

        // a pack cut short on the server
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("tp_2004/config.json"));
            out.write("{\"id\": 2004, \"images\": 3}".getBytes("UTF-8"));
        }
        // Re-initialises the OSS client because getOss() is used here directly, before download()
        // would do so.
        OssService.getInstance().initOSS("STS.test", "secret", "token");
        // Uploads only the first 60 bytes of the zip, so the service downloads a broken pack.
        OssService.getInstance().getOss().putObject(new PutObjectRequest("video-ring", "tp/tp_2004.zip", Arrays.copyOf(zip.toByteArray(), 60)));
        download("tp_2004.zip", 2004);
        assertFailedLast();

        // the connection drops after the first bytes
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            try (Socket s = server.accept()) {
                s.getInputStream().read(new byte[8192]);
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nPK".getBytes("UTF-8"));
            } catch (Exception ignored) {
            }
        }).start();
        // setProperty returns the previous server address, and the finally block restores it so
        // that later downloads reach the stub again.
        String stub = System.setProperty("quavovel.server", "http://127.0.0.1:" + server.getLocalPort());
        try {
            download("tp_2001.zip", 2005);
        } finally {
            System.setProperty("quavovel.server", stub);
            server.close();
        }
        assertFailedLast();
    }

    private void assertFailedLast() {
        // No completion at any point, and the most recent event carries an error.
        assertFalse(events.stream().anyMatch(DownEvent::isComplete));
        assertTrue(events.get(events.size() - 1).getError() != null);
    }
}
