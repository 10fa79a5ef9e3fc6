/*
 * Covers the two reservation DAOs on a fixture of one on-loan copy and two reservations for its
 * title, one ended yesterday and one ending in nine days. The first test finds and closes the
 * ended reservation. The second takes an arrival kept too long through clearing, finding the next
 * reservation, adding that reservation's arrival and marking it arrived.
 */
package com.ixmeren.dao;

import static org.junit.Assert.assertEquals;

import com.ixmeren.TestContext;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Reservations: expired ones found and cleared, arrivals kept too long found, passed on and cleared.
 */
public class PregDaoTest {

	private PregLstDao pregLstDao;
	private PregArriLstDao pregArriLstDao;
	private JdbcTemplate jdbc;

	@Before
	public void setUp() {
		pregLstDao = TestContext.bean("pregLstDao");
		pregArriLstDao = TestContext.bean("pregArriLstDao");
		jdbc = TestContext.jdbc();
		TestContext.clean("preg_lst", "preg_arri_lst", "lend_lst", "item", "location", "reader", "reader_type");
		jdbc.update("INSERT INTO reader (redr_code, redr_name) VALUES ('R1', '张三'), ('R2', '李四')");
		jdbc.update("INSERT INTO location (loc_code, loc_name, lib_code) VALUES ('L1', '中文书库', '01')");
		jdbc.update("INSERT INTO item (bar_code, marc_rec_no, title, loc_code, lend_flag) VALUES ('I1', 'M1', '红楼梦',"
				+ " 'L1', '2')");
		jdbc.update("INSERT INTO preg_lst (preg_no, redr_code, marc_rec_no, preg_date, end_date, lib_code) VALUES"
				+ " ('P1', 'R1', 'M1', '2026-01-01', to_char(now() - interval '1 day', 'YYYY-MM-DD'), '01'),"
				+ " ('P2', 'R2', 'M1', '2026-01-02', to_char(now() + interval '9 day', 'YYYY-MM-DD'), '01')");
	}

	@Test
	public void expiredReservationsAreFoundAndCleared() {
		List<Map<String, String>> expired = pregLstDao.getExceedPreg();
		assertEquals(1, expired.size());
		assertEquals("P1", expired.get(0).get("preg_no"));
		// lift_days comes back as the text "3", though the insert sets none.
		assertEquals("3", expired.get(0).get("lift_days"));

		// dealExceedPreg returns the rows it changed and sets preg_flag to '2', after which the
		// search finds nothing.
		assertEquals(1, pregLstDao.dealExceedPreg("SYS"));
		assertEquals("2", jdbc.queryForObject("SELECT preg_flag FROM preg_lst WHERE preg_no = 'P1'", String.class));
		assertEquals(0, pregLstDao.getExceedPreg().size());
	}

	@Test
	public void arrivalKeptTooLongGoesToTheNextReservation() {
		jdbc.update("INSERT INTO preg_arri_lst (preg_id, redr_code, bar_code, marc_rec_no, arri_date, loc_code) VALUES"
				+ " ('A1', 'R1', 'I1', 'M1', to_char(now() - interval '5 day', 'YYYY-MM-DD'), 'L1'),"
				+ " ('A2', 'R1', 'I1', 'M1', to_char(now() - interval '1 day', 'YYYY-MM-DD'), 'L1')");
		// The argument is the days an arrival may wait: the arrival five days old exceeds 3 and
		// the one a day old does not.
		List<Map<String, Object>> exceeded = pregArriLstDao.getExceedPregArri(3);
		assertEquals(1, exceeded.size());
		assertEquals("A1", exceeded.get(0).get("preg_id"));

		pregArriLstDao.dealExceedPregArri("A1");
		// P2 is expected second, after P1, which is still listed although it has ended.
		List<Map<String, String>> waiting = pregLstDao.getPregLst("M1", "I1");
		assertEquals("P2", waiting.get(1).get("preg_no"));
		// The new arrival takes its preg_id from reservation P2, and its loc_code L1 from the
		// item, since no location is passed.
		pregArriLstDao.addPregArri("A1", "I1", 3, "2026-12-31", "M1", "SYS", "R2", "01", "P2", "1");
		pregLstDao.dealArriPreg("SYS", "I1", "R2", "P2");

		// A1 is no longer counted and the new arrival is fresh, so nothing exceeds 3 days.
		assertEquals(0, pregArriLstDao.getExceedPregArri(3).size());
		Map<String, Object> arrival = jdbc.queryForMap("SELECT * FROM preg_arri_lst WHERE preg_id = 'P2'");
		assertEquals("R2", arrival.get("redr_code"));
		assertEquals("L1", arrival.get("loc_code"));
		assertEquals("0", arrival.get("arri_flag"));
		assertEquals("1", jdbc.queryForObject("SELECT preg_flag FROM preg_lst WHERE preg_no = 'P2'", String.class));
	}
}
