/*
 * Calls the http managers' static methods against a server holding known seed records, and judges
 * each parsed bean with StringUtil.isSucc. The tests cover login, registration with an SMS code,
 * account and news queries, and reservations. One reservation run has eight threads book the same
 * date at once. Random mobiles, user ids and far-future dates keep repeated runs from meeting rows
 * left by earlier runs.
 */
package com.galdefen.whgjj.http;

import static org.junit.Assert.*;

import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.NewsBeanList;
import com.galdefen.whgjj.bean.NewsCategoryList;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The managers reach the stand-in by their own https URLs (seed data: stubs/server/seed.sql). */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	@Test
	public void loginWithRightAndWrongPassword() {
		UserInfo user = MainManager.Login("13800000001", "123456", "", "", "dev");
		assertTrue(StringUtil.isSucc(user));
		assertEquals("1001", user.getUserid());
		assertEquals("100200300001", user.getFund());
		UserInfo wrong = MainManager.Login("13800000001", "badpass", "", "", "dev");
		assertFalse(StringUtil.isSucc(wrong));
		assertFalse(StringUtil.isEmpty(wrong.getsMessage()));
	}

	@Test
	public void registerThenLogInAsTheNewMember() {
		// The suffix lies in 1000000..9999998 and is always seven digits, so the mobile is eleven
		// digits long.
		String mobile = "1390" + (1000000 + new Random().nextInt(8999999));
		// The verification code is read from the SMS reply and passed straight to Register, so
		// this call must come first.
		String code = MainManager.getVerifySMS(mobile).getValidatecode();
		BaseInfo reg = MainManager.Register("100200300001", mobile, "pw1234",
				"420102198001011231", "", code, "dev");
		assertTrue(reg.getsMessage(), StringUtil.isSucc(reg));
		UserInfo user = MainManager.Login(mobile, "pw1234", "", "", "dev");
		assertTrue(StringUtil.isSucc(user));
		assertEquals(mobile, user.getMobile());
	}

	@Test
	public void accountQueryAndANewsPage() {
		ARResponse jbxx = AccountManager.getAccountJBXX("100200300001");
		assertTrue(StringUtil.isSucc(jbxx));
		assertFalse(StringUtil.isEmpty(jbxx.getValue("name")));

		NewsCategoryList cats = NewsManager.getCategory();
		String catid = cats.getBeans().get(0).getCatid();
		NewsBeanList page = NewsManager.getNews("status=1 and catid=" + catid, "0");
		assertTrue(StringUtil.isSucc(page));
		// Page "0" must come back with exactly ten items, so the first category's seed must hold
		// at least ten news.
		assertEquals(10, page.getBeans().size());
	}

	@Test
	public void reservationThenTheSameOneRefused() {
		// A random month 1-12 and day 1-28 always form a valid date, and they make it unlikely to
		// hit a date an earlier run already booked.
		String rdate = "2099-" + String.format("%02d-%02d", 1 + new Random().nextInt(12), 1 + new Random().nextInt(28));
		String userid = "t" + System.nanoTime();
		BaseInfo first = ReservationManager.doReservation(userid, "n", "1", "b", rdate, "1", "");
		assertTrue(first.getsMessage(), StringUtil.isSucc(first));
		BaseInfo again = ReservationManager.doReservation(userid, "n", "1", "b", rdate, "1", "");
		assertFalse(StringUtil.isSucc(again));
		assertEquals("您已预订，请核查", again.getsMessage());
	}

	@Test
	public void bookingsAtTheSameTimeNeverShareANumber() throws Exception {
		final String rdate = "2098-" + String.format("%02d-%02d", 1 + new Random().nextInt(12), 1 + new Random().nextInt(28));
		// Every thread waits on this latch, so countDown below releases all eight requests
		// together.
		final CountDownLatch start = new CountDownLatch(1);
		final List<String> numbers = new ArrayList<String>();
		List<Thread> threads = new ArrayList<Thread>();
		for (int i = 0; i < 8; i++) {
			final String userid = "c" + i + "_" + System.nanoTime();
			Thread t = new Thread() {
				public void run() {
					try {
						start.await();
					} catch (InterruptedException e) {
						return;
					}
					BaseInfo info = ReservationManager.doReservation(userid, "n", "1", "b", rdate, "1", "");
					if (StringUtil.isSucc(info)) {
						// numbers is a plain ArrayList shared by the threads, so each add holds
						// its monitor.
						synchronized (numbers) {
							numbers.add(info.getsData());
						}
					}
				}
			};
			t.start();
			threads.add(t);
		}
		start.countDown();
		for (Thread t : threads) {
			// join waits at most 30 seconds per thread, and a thread still running after that is
			// not waited for any longer.
			t.join(30000);
		}
		assertFalse(numbers.isEmpty());
		// The set drops duplicates, so equal sizes mean no two successful bookings got the same
		// number. The list itself is the failure message.
		assertEquals(numbers.toString(), numbers.size(), new HashSet<String>(numbers).size());
	}
}
