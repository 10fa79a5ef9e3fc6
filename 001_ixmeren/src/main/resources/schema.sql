-- Schema of the library's database as the mail server uses it (PostgreSQL,
-- standing in for the library's Oracle database).
-- Load:  psql -h 127.0.0.1 -U postgres -d ixmeren -f schema.sql
-- Dates kept as text are 'YYYY-MM-DD'.

DROP TABLE IF EXISTS reader_type, reader, lib_worker, location, item, lend_lst,
  preg_lst, preg_arri_lst, preg_back, preg_renew, relegate_lst, reader_volt,
  sys_param, sys_cls_info, search_hist, search_content, log_detail, open_time,
  close_day, mail_data, mail_send, service_config, book_rank, reader_lend_rank CASCADE;

-- Oracle's UNISTR: '\4E2D\6587' (CommonUtil.str2UTF16HexStr) back to text.
CREATE OR REPLACE FUNCTION unistr(s text) RETURNS text AS $$
  SELECT coalesce(string_agg(chr(('x' || lpad(m[1], 8, '0'))::bit(32)::int), '' ORDER BY n), '')
  FROM regexp_matches(s, '\\([0-9A-Fa-f]{4})', 'g') WITH ORDINALITY AS t(m, n)
$$ LANGUAGE sql IMMUTABLE;

-- ===================== the library's tables =====================

CREATE TABLE reader_type (
  type_code  varchar(10) PRIMARY KEY,
  type_name  varchar(50) NOT NULL
);

-- redr_flag: '1' valid, '0' cancelled (LIB_CODE_REDRSTS_*)
-- redr_volt_flag: '0' none, '1' frozen (violation or fine freeze in force)
CREATE TABLE reader (
  redr_code       varchar(20) PRIMARY KEY,   -- card number
  redr_name       varchar(50),
  redr_card_no    varchar(20),               -- card bar code
  redr_sex        varchar(2),
  redr_birthday   varchar(10),
  redr_cert_type  varchar(10),
  redr_cert_no    varchar(30),
  redr_type_code  varchar(10) REFERENCES reader_type,
  redr_lib        varchar(10),               -- library (location.lib_code)
  redr_dept       varchar(50),
  redr_email      varchar(100),
  redr_phone      varchar(30),
  redr_mobile     varchar(30),
  redr_address    varchar(200),
  redr_postcode   varchar(10),
  redr_begin_date varchar(10),
  redr_end_date   varchar(10),               -- card expiry
  redr_volt_flag  varchar(1) DEFAULT '0',
  redr_flag       varchar(1) DEFAULT '1',
  redr_froz_date  varchar(10),
  redr_deposit    varchar(20),
  redr_arrear     varchar(20),
  redr_unit       varchar(100),
  redr_grade      varchar(20),
  redr_class      varchar(20),
  redr_nation     varchar(20),
  redr_education  varchar(20),
  redr_job        varchar(50),
  redr_title      varchar(50),
  redr_password   varchar(50),
  redr_guarantor  varchar(20),               -- card number of the guarantor
  redr_remark     varchar(200)
);

CREATE TABLE lib_worker (
  wkr_no    varchar(20) PRIMARY KEY,
  wkr_name  varchar(50),
  wkr_pwd   varchar(50) NOT NULL
);

CREATE TABLE location (
  loc_code  varchar(10) PRIMARY KEY,
  loc_name  varchar(50),
  lib_code  varchar(10)
);

-- lend_flag: '0' in library, '1' lent, '2' kept for a reservation (LIB_CODE_BOOKCIRC_*)
CREATE TABLE item (
  bar_code        varchar(20) PRIMARY KEY,
  marc_rec_no     varchar(20),
  title           varchar(200),
  author          varchar(100),
  call_no         varchar(50),
  prop_no         varchar(20),
  cls_code        varchar(10),               -- class used by the book ranking
  loc_code        varchar(10) REFERENCES location,
  lend_flag       varchar(1) DEFAULT '0',
  year_circ_times integer DEFAULT 0
);

-- a loan; ret_date is null while the book is out
CREATE TABLE lend_lst (
  lend_id       serial PRIMARY KEY,
  redr_code     varchar(20) REFERENCES reader,
  bar_code      varchar(20) REFERENCES item,
  lend_date     varchar(10) NOT NULL,
  norm_ret_date varchar(10) NOT NULL,        -- due date
  ret_date      varchar(10)
);

-- preg_flag: '0' reserved, '1' arrived, '2' deleted (PREG_LST_CODE_*)
CREATE TABLE preg_lst (
  preg_no       varchar(20) PRIMARY KEY,
  redr_code     varchar(20) REFERENCES reader,
  marc_rec_no   varchar(20),
  bar_code      varchar(20),                 -- set when a copy arrives
  preg_date     varchar(10),
  end_date      varchar(10),                 -- reservation valid until
  preg_flag     varchar(1) DEFAULT '0',
  lib_code      varchar(10),                 -- library where the reader takes the book
  book_type     varchar(10),
  take_site_no  varchar(10),
  lift_days     integer DEFAULT 3,           -- days the arrived book is kept
  wkr_no        varchar(20)
);

-- arri_flag: '0' arrived, '1' lent, '2' deleted (PREG_ARRI_LST_CODE_*)
CREATE TABLE preg_arri_lst (
  preg_id      varchar(20) PRIMARY KEY,      -- preg_lst.preg_no of the reservation served
  prev_preg_id varchar(20),                  -- the arrival this one was passed on from
  redr_code    varchar(20),
  bar_code     varchar(20),
  marc_rec_no  varchar(20),
  arri_date    varchar(10),
  end_date     varchar(10),                  -- kept until
  keep_days    integer,
  loc_code     varchar(10),
  lib_code     varchar(10),
  arri_flag    varchar(1) DEFAULT '0',
  notice_flag  varchar(1) DEFAULT '0',
  exec_no      varchar(20),
  book_type    varchar(10),
  site_no      varchar(10),
  site_name    varchar(50),
  wkr_no       varchar(20),
  automated    varchar(1)
);

-- arrivals cleared with no further reservation: the book goes back to the shelf
CREATE TABLE preg_back (
  preg_id    varchar(20),
  bar_code   varchar(20),
  site_no    varchar(10),
  site_name  varchar(50),
  loc_code   varchar(10),
  book_type  varchar(10),
  wkr_no     varchar(20),
  exec_no    varchar(20),
  back_date  varchar(10)
);

-- arrivals cleared and passed on to the next reservation
CREATE TABLE preg_renew (
  preg_id      varchar(20),
  bar_code     varchar(20),
  site_no      varchar(10),
  site_name    varchar(50),
  loc_code     varchar(10),
  book_type    varchar(10),
  item_type    varchar(10),
  redr_code    varchar(20),
  redr_site_no varchar(10),
  wkr_no       varchar(20),
  exec_no      varchar(20),
  renew_date   varchar(10)
);

-- rele_flag: '1' arrived ... '4' returned/deleted (RELEGATE_ARRI_LST_CODE_*)
CREATE TABLE relegate_lst (
  booking_id  varchar(20) PRIMARY KEY,
  redr_code   varchar(20),
  bar_code    varchar(20),
  arri_date   varchar(10),
  end_date    varchar(10),                   -- kept until
  rele_flag   varchar(1) DEFAULT '1'
);

-- volt_code: CodeConst.VOLT_CODE_* ('01' lost, '02' overdue, '03' relegation arrival
--            not taken, '04' reservation arrival not taken)
-- volt_reason: LIB_CODE_VOLT_PREG '4' / LIB_CODE_VOLT_RELEGATE '5' on a penalty;
--            null on a row that only counts one offence not yet punished
-- volt_type: '1' freeze, '2' fine, '3' fine and freeze (LIB_CODE_VOLT_*)
-- volt_flag: '0' dealt with, '1' in force
CREATE TABLE reader_volt (
  volt_id        serial PRIMARY KEY,
  redr_code      varchar(20),
  volt_code      varchar(10),
  volt_reason    varchar(1),
  volt_type      varchar(1),
  volt_info      varchar(200),
  bar_code       varchar(20),
  preg_id        varchar(20),
  wkr_no         varchar(20),
  fine           real DEFAULT -1,
  froz_days      integer DEFAULT -1,
  volt_date      varchar(10),
  froz_end_date  varchar(10),
  volt_flag      varchar(1) DEFAULT '1'
);

-- param_code: TorlevexConsts.LIB_PARAM_* ('17' library version, '01' library name ...)
CREATE TABLE sys_param (
  param_code   varchar(10) PRIMARY KEY,
  param_value  varchar(200)
);

CREATE TABLE sys_cls_info (
  cls_id    varchar(10) PRIMARY KEY,
  cls_name  varchar(50)
);

CREATE TABLE search_content (
  content_id   serial PRIMARY KEY,
  content      varchar(200),
  search_date  varchar(10)
);

CREATE TABLE search_hist (
  hist_id      serial PRIMARY KEY,
  redr_code    varchar(20),
  content      varchar(200),
  search_date  varchar(10)
);

CREATE TABLE log_detail (
  log_id     serial PRIMARY KEY,
  op_code    varchar(10),
  wkr_no     varchar(20),
  wkr_name   varchar(50),
  wkr_lib    varchar(10),
  exec_no    varchar(20),
  preg_id    varchar(20),
  redr_code  varchar(20),
  location   varchar(20),
  bar_code   varchar(20),
  remark     varchar(200),
  log_time   timestamp DEFAULT now()
);

-- opening times of a library; time_type: weekday name '星期日'..'星期六' (CodeConst.WEEK_ARR)
CREATE TABLE open_time (
  lib_code     varchar(10),
  time_type    varchar(10),
  time_start   varchar(5),
  time_end     varchar(5),
  rest_start   varchar(5),
  rest_end     varchar(5),
  zw_start     varchar(5),
  zw_end       varchar(5)
);

-- closed days of a library: close_begin .. close_end
CREATE TABLE close_day (
  lib_code     varchar(10),
  close_begin  varchar(10),
  close_end    varchar(10),
  close_days   integer
);

-- ===================== the mail server's own tables =====================

-- Pending mail, one row a book (or a notice) a reader; the mail threads send and
-- delete them.  type_code, the mail kind:
--   normal kinds, gathered into one notice mail a reader (SendMailServiceImpl):
--   '01' card expiry            '02' card expiry of a guaranteed reader (to the guarantor)
--   '03' card expiry of the guarantor   '04' loan due soon      '05' loan overdue
--   '06' overdue reminder (cuihuan)     '07' reservation arrived '08' reservation arrival about to expire
--   '09' relegation arrival about to expire
--   '10'..'17' OPAC kinds (new books, recommendations ...) written by the OPAC,
--              sent only when SystemConfig.asrod is on; '10' and '11' are read
--              back over SystemConfig.asrodLendDay days
--   kinds sent at once:
--   '20' mail handed in through MailSendAction (title/remark/attachments, name = reply address)
--   '21' single reservation arrival      '22' single reservation change
--   '23' library notice (NoticeAction: title = subject, remark = content)
-- att_typeN: '1' file path in att_fileN, '2' content in att_dataN (MailData.ATTACHMENT_TYPE_*)
CREATE TABLE mail_data (
  mail_id        serial PRIMARY KEY,
  cert_id        varchar(20),
  name           varchar(100),
  redr_bar_code  varchar(20),
  email          varchar(500),
  type_code      varchar(2) NOT NULL,
  get_date       varchar(30) NOT NULL,       -- day generated (type 20: time handed in)
  server_date    varchar(10),                -- the date the notice is about (due date ...)
  prop_no        varchar(20),
  bar_code       varchar(20),
  title          varchar(500),
  author         varchar(100),
  call_no        varchar(50),
  marc_rec_no    varchar(20),
  local_name     varchar(50),
  remark         text,
  att_type1      varchar(1),
  att_name1      varchar(200),
  att_file1      varchar(500),
  att_data1      bytea,
  att_type2      varchar(1),
  att_name2      varchar(200),
  att_file2      varchar(500),
  att_data2      bytea,
  att_type3      varchar(1),
  att_name3      varchar(200),
  att_file3      varchar(500),
  att_data3      bytea
);

-- Send history.  send_state: '1' sent, '0' failed (err_reason says why)
CREATE TABLE mail_send (
  send_id        serial PRIMARY KEY,
  cert_id        varchar(500),
  name           varchar(100),
  email          varchar(500),
  mail_type      varchar(2),
  get_date       varchar(30),
  title          varchar(500),
  content        text,
  send_state     varchar(1) NOT NULL,
  err_reason     varchar(1000),
  send_time      timestamp DEFAULT now(),
  att_type1      varchar(1),
  att_name1      varchar(200),
  att_file1      varchar(500),
  att_data1      bytea,
  att_type2      varchar(1),
  att_name2      varchar(200),
  att_file2      varchar(500),
  att_data2      bytea,
  att_type3      varchar(1),
  att_name3      varchar(200),
  att_file3      varchar(500),
  att_data3      bytea
);

-- service_code: CodeConst.SERVICE_CODE_* ('1' mail send, '2' book rank (run_date:
-- last run), '3' book rank type: '0' all loans / '1' books still lent, '4' book
-- rank months)
CREATE TABLE service_config (
  service_code     varchar(10) PRIMARY KEY,
  service_content  varchar(200),
  run_date         timestamp
);

CREATE TABLE book_rank (
  rank_id      serial PRIMARY KEY,
  cls_system   varchar(10),
  cls_code     varchar(10),
  rank_no      integer,
  marc_rec_no  varchar(20),
  title        varchar(200),
  author       varchar(100),
  lend_count   integer
);

CREATE TABLE reader_lend_rank (
  redr_code    varchar(20) PRIMARY KEY,
  redr_name    varchar(50),
  lend_count   integer,
  rank_no      integer
);

-- ===================== reference rows the program reads =====================

INSERT INTO sys_param (param_code, param_value) VALUES
  ('01', '图书馆'),
  ('17', '5.0'),     -- library version (CommonUtil.getLibVersion)
  ('33', '0,0,0');   -- reservation arrival not taken: threshold,choice,value (0 = no penalty)

INSERT INTO service_config (service_code, service_content, run_date) VALUES
  ('1', NULL, NULL),
  ('2', NULL, NULL),
  ('3', '0', NULL),
  ('4', '3', NULL);

-- classification tables the book ranking can use (SystemConfig.bookCls):
-- '1' and '3' rank per first-level class (A..Z), '2' per second-level class
INSERT INTO sys_cls_info (cls_id, cls_name) VALUES
  ('1', '中图法一级类目'),
  ('2', '中图法二级类目'),
  ('3', '科图法一级类目');
